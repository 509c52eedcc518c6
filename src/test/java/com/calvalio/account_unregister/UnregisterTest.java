/*
 * Drives the account-unregister flow in Robolectric against a local SdkServer. A logged-in game
 * opens the description dialog, then the agreement, game-record, verify and ending dialogs, each
 * found by its route path used as the fragment tag. The verify step passes through the captcha
 * screen and an SMS code read back from the server, and the ending dialog logs the user out. Later
 * logins of an account under unregistration open the waiting-period activity, whose continue and
 * logout buttons are checked against the server's answers. A missing login, missing arguments and
 * a cancelled captcha each end with their own toast.
 */
package com.calvalio.account_unregister;

import static com.calvalio.Screens.await;
import static com.calvalio.Screens.click;
import static com.calvalio.Screens.lastUnityMessage;
import static com.calvalio.Screens.login;
import static com.calvalio.Screens.nextScreen;
import static com.calvalio.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.EvmeNex.BOG2.pangu.core.GameActivity;
import com.base.router.launcher.Router;
import com.calvalio.Screens;
import com.calvalio.account_login.LoginActivity;
import com.calvalio.base.UrlConfig;
import com.calvalio.base.db.AccountDb;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.captcha.CaptchaActivity;
import com.calvalio.floatball.BaseDialogFragment;
import com.calvalio.server.SdkServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnregisterTest {

    /**
     * One role as a JSON array, passed as the game_role argument; the record dialog must list
     * exactly this row and show its role_name.
     */
    private static final String ROLES = "[{\"role_name\":\"剑客\",\"server_name\":\"一区\",\"level\":\"52\",\"create_time\":\"2026-01-02\"}]";
    private GameActivity game;
    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        game = Screens.startGame();
        server = SdkServer.start(UrlConfig.getBaseUrl());
    }

    /** The dialog shown under the path as tag, once it is there. */
    private static BaseDialogFragment dialog(String path) throws InterruptedException {
        // Fragment transactions are posted, so the tag lookup is polled until the dialog is added.
        // The main looper is then idled so the dialog's views exist before its fields are read.
        await(() -> CommonUtils.getCurrentActivity().getFragmentManager().findFragmentByTag(path) != null);
        ShadowLooper.idleMainLooper();
        return (BaseDialogFragment) CommonUtils.getCurrentActivity().getFragmentManager().findFragmentByTag(path);
    }

    private static View find(BaseDialogFragment dialog, String id) {
        // Views that have no field are looked up by resource name in the activity's package, so
        // any id under the dialog's root view can be reached.
        return dialog.rootView.findViewById(dialog.getResources().getIdentifier(id, "id", dialog.getActivity().getPackageName()));
    }

    private static String toastAfter(Runnable action) throws InterruptedException {
        // Counting toasts before the action keeps an earlier toast from being taken as the answer;
        // the newest toast's text is returned once the count rises.
        int shown = ShadowToast.shownToastCount();
        action.run();
        await(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The dialog is shown under its own route path as tag, which is the name dialog() looks up.
     */
    private void openDesc() {
        ((DialogFragment) Router.getInstance().build("/gsc_account_unregister_library/AccountUnregisterDescFragment")
                .withString("game_role", ROLES).navigation())
                .show(CommonUtils.getCurrentActivity().getFragmentManager(),
                        "/gsc_account_unregister_library/AccountUnregisterDescFragment");
    }

    @Test
    public void unregisterGoesThroughItsDialogsAndTheNextLoginWaits() throws Exception {
        login(game, "leaver01", "secret15");
        openDesc();
        AccountUnregisterDescFragment desc = (AccountUnregisterDescFragment) dialog(
                "/gsc_account_unregister_library/AccountUnregisterDescFragment");
        // The content shows only after the dialog's data has loaded, so its text is asserted only
        // after waiting for it.
        await(() -> desc.contentLayout.getVisibility() == View.VISIBLE);
        assertTrue(desc.unregisterDescTv.getText().toString().contains("全部清除"));
        desc.applyUnregisterTv.performClick();

        AccountUnregisterAgreementFragment agreement = (AccountUnregisterAgreementFragment) dialog(
                "/gsc_account_unregister_library/AccountUnregisterAgreementFragment");
        assertEquals("账号注销协议", agreement.titleTv.getText().toString());
        agreement.agreeTv.performClick();

        BaseDialogFragment record = dialog("/gsc_account_unregister_library/AccountUnregisterGameRecordFragment");
        ListView roles = (ListView) find(record, "lv_game_role");
        assertEquals(1, roles.getAdapter().getCount());
        View row = roles.getAdapter().getView(0, null, roles);
        assertEquals("剑客", ((TextView) row.findViewById(record.getResources().getIdentifier("tv_role_name", "id",
                game.getPackageName()))).getText().toString());
        find(record, "tv_next").performClick();

        AccountUnregisterVerifySubmitFragment verify = (AccountUnregisterVerifySubmitFragment) dialog(
                "/gsc_account_unregister_library/AccountUnregisterVerifyFragment");
        // The phone number is shown masked; the full number is the one the server's smsCode lookup
        // uses below.
        assertEquals("138****0015", verify.accountTv.getText().toString());
        verify.getCodeTv.performClick();
        // Requesting a code first opens the captcha screen. Only after the captcha passes does the
        // code response arrive and the button turn disabled.
        CaptchaActivity captcha = nextScreen(CaptchaActivity.class);
        click(captcha, "tv_gsc_captcha_verify");
        await(() -> verify.codeResModel != null);
        assertFalse(verify.getCodeTv.isEnabled());
        // Picks a code that can't match: if the server's code is 000000, the wrong one is 111111;
        // otherwise it is 000000.
        verify.codeEt.setText("000000".equals(server.smsCode("13800000015")) ? "111111" : "000000");
        assertEquals("验证码错误", toastAfter(verify.verifyApplyTv::performClick));
        verify.codeEt.setText(server.smsCode("13800000015"));
        verify.verifyApplyTv.performClick();

        AccountUnregisterEndingFragment ending = (AccountUnregisterEndingFragment) dialog(
                "/gsc_account_unregister_library/AccountUnregisterEndingFragment");
        assertTrue(ending.warningTv.getText().toString().contains("7天"));
        // By the time the ending dialog shows, the stored login user is already gone.
        assertNull(AccountDb.getInstance().getLoginUser());
        ending.continueTv.performClick();
        assertEquals("OnLogoutResult {\"code\":0}", lastUnityMessage());

        Screens.login(game, "player01", "secret01");
        com.EvmeNex.BOG2.pangu.MyUnityToAndroid.Instance.doSDKLogin("");
        LoginActivity again = nextScreen(game, LoginActivity.class);
        type(again, "et_gsc_account", "leaver01");
        type(again, "et_gsc_pwd", "secret15");
        click(again, "tv_gsc_login");
        // Login finishes asynchronously, so the test waits until an activity has been started
        // before taking it.
        await(() -> shadowOf(again).peekNextStartedActivity() != null);
        AccountUnregisterWaitingPeriodActivity waiting = nextScreen(again, AccountUnregisterWaitingPeriodActivity.class);
        // Right after the request, the countdown sits one minute below the seven days the ending
        // dialog warns of; the assertion message carries the actual text.
        assertTrue(waiting.contentTv.getText().toString(), waiting.contentTv.getText().toString().contains("剩余06天23时59分"));
    }

    /** The waiting-period screen that the account's login opens. */
    private AccountUnregisterWaitingPeriodActivity waitingAfterLogin(String account, String password) throws Exception {
        com.EvmeNex.BOG2.pangu.MyUnityToAndroid.Instance.doSDKLogin("");
        LoginActivity login = nextScreen(game, LoginActivity.class);
        type(login, "et_gsc_account", account);
        type(login, "et_gsc_pwd", password);
        click(login, "tv_gsc_login");
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        return nextScreen(login, AccountUnregisterWaitingPeriodActivity.class);
    }

    @Test
    public void waitingPeriodCancelsThroughTheServerOrSwitchesAccount() throws Exception {
        AccountUnregisterWaitingPeriodActivity waiting = waitingAfterLogin("leaver02", "secret16");
        String text = waiting.contentTv.getText().toString();
        assertTrue(text, text.startsWith("您于") && text.contains("剩余04天23时59分"));

        // With a valid session, continue cancels the request on the server, toasts, closes the
        // screen and leads back to login.
        assertEquals("已撤销注销申请，请重新登录", toastAfter(waiting.continueTv::performClick));
        assertTrue(waiting.isFinishing());
        nextScreen(LoginActivity.class);

        UserInfoModel expired = waiting.userInfoModel;
        // The same model with a changed access key makes the server reject the cancel, so the
        // screen is reopened with that model through the router.
        expired.access_key = "expired";
        Router.getInstance().build("/gsc_account_unregister_library/AccountUnregisterWaitingPeriodActivity")
                .withParcelable("model", expired).navigation(game);
        AccountUnregisterWaitingPeriodActivity stale = nextScreen(game, AccountUnregisterWaitingPeriodActivity.class);
        assertEquals("登录已失效，请重新登录", toastAfter(stale.continueTv::performClick));
        // A rejected cancel leaves the screen open; only logout closes it and goes back to login.
        assertFalse(stale.isFinishing());
        stale.logoutTv.performClick();
        assertTrue(stale.isFinishing());
        nextScreen(LoginActivity.class);
    }

    @Test
    public void anEndedWaitingPeriodCannotBeCancelled() throws Exception {
        AccountUnregisterWaitingPeriodActivity ended = waitingAfterLogin("leaver04", "secret18");
        // For this account the server reports the waiting period as over, so continue only toasts
        // and the screen stays.
        assertEquals("账号注销成功，请退出登录", toastAfter(ended.continueTv::performClick));
        assertFalse(ended.isFinishing());
    }

    @Test
    public void missingLoginArgumentsOrCheckCloseWithTheirMessage() throws Exception {
        // This runs before any login in this test, so opening the description dialog shows only
        // the login-needed toast.
        assertEquals("请登录后重试", toastAfter(this::openDesc));

        login(game, "leaver03", "secret17");
        DialogFragment bare = (DialogFragment) Router.getInstance()
                .build("/gsc_account_unregister_library/AccountUnregisterVerifyFragment").navigation();
        // The verify dialog, built without its arguments, toasts a parameter error as soon as it
        // is shown.
        assertEquals("参数错误", toastAfter(() -> bare.show(game.getFragmentManager(), "bare")));

        openDesc();
        AccountUnregisterDescFragment desc = (AccountUnregisterDescFragment) dialog(
                "/gsc_account_unregister_library/AccountUnregisterDescFragment");
        await(() -> desc.initResModel != null);
        desc.applyUnregisterTv.performClick();
        ((AccountUnregisterAgreementFragment) dialog(
                "/gsc_account_unregister_library/AccountUnregisterAgreementFragment")).agreeTv.performClick();
        find(dialog("/gsc_account_unregister_library/AccountUnregisterGameRecordFragment"), "tv_next").performClick();
        AccountUnregisterVerifySubmitFragment verify = (AccountUnregisterVerifySubmitFragment) dialog(
                "/gsc_account_unregister_library/AccountUnregisterVerifyFragment");
        verify.getCodeTv.performClick();
        Activity captcha = nextScreen(CaptchaActivity.class);
        assertEquals("验证异常请重试", toastAfter(() -> click(captcha, "tv_gsc_captcha_cancel")));

        // The dialog is dismissed and the looper idled first, so the success callback below runs
        // against a fragment that is no longer shown; the test passes only if that call returns
        // without throwing.
        verify.dismissAllowingStateLoss();
        ShadowLooper.idleMainLooper();
        new AccountUnregisterVerifySubmitFragment$1(verify).onSuccess(null);
    }
}
