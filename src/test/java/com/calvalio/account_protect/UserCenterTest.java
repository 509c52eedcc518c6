/*
 * Checks the account-protection user center opened through the game's Unity bridge: masked contact
 * details and protection status loaded from the server, which rows tourists see, opening password
 * change, and how logout and cancel report to Unity. openUserCenter stores the given uid as the
 * logged-in account before opening, since the user center is only offered to a logged-in user. The
 * uids pick server data: 10004 has protection, mobile and email; 10001 has none; a tourist login
 * type hides the contact and question rows. Details arrive asynchronously, so tests wait on the
 * loaded fields before reading the views.
 */
package com.calvalio.account_protect;

import static com.calvalio.Screens.await;
import static com.calvalio.Screens.click;
import static com.calvalio.Screens.lastUnityMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.EvmeNex.BOG2.pangu.MyUnityToAndroid;
import com.EvmeNex.BOG2.pangu.core.GameActivity;
import com.calvalio.Screens;
import com.calvalio.base.db.AccountDb;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.pwd_modify.ModifyPwdSelectActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    private final MyUnityToAndroid unity = MyUnityToAndroid.Instance;
    private GameActivity game;

    @Before
    public void setUp() throws Exception {
        game = Screens.startGame();
    }

    /** Stores the account as logged in and opens the user center the way the game does. */
    private AccountProtectActivity openUserCenter(String uid, String loginType) {
        // The saved account is what makes the user-center button and entry available, which the
        // asserts check before opening.
        UserInfoModel user = new UserInfoModel();
        user.uid = uid;
        user.access_key = "k";
        user.login_type = loginType;
        AccountDb.getInstance().saveAccount(uid, loginType, "user" + uid, user);
        assertTrue(unity.showUserCenterBtn());
        assertTrue(unity.isSDKUserCenter());
        unity.openSDKUserCenter();
        Intent intent = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(AccountProtectActivity.class, intent).setup().get();
    }

    @Test
    public void showsMaskedProtectionAndOpensChangePassword() throws Exception {
        AccountProtectActivity screen = openUserCenter("10004", "1");
        assertEquals("10004", screen.userNameText.getText().toString());
        // Contact details come back from the server after setup, so the test waits for the mobile
        // field before reading the views.
        await(() -> screen.mobile != null);
        // Masking keeps the first three and last four digits, 13800000004 becoming 138****0004,
        // and the first two characters of the email's local part.
        assertEquals("138****0004", screen.mobileText.getText().toString());
        assertEquals("gu****@example.com", screen.emailText.getText().toString());
        assertEquals("已开启", screen.statusText.getText().toString());
        assertEquals(View.VISIBLE, screen.questionLayout.getVisibility());
        assertEquals("Account protection", screen.titleText.getText().toString());

        click(screen, "tv_gsc_protect_modify_pwd");
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The change-password screen receives the unmasked uid, mobile and email as extras.
        assertEquals(ModifyPwdSelectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10004", next.getStringExtra("uid"));
        assertEquals("13800000004", next.getStringExtra("mobile"));
        assertEquals("guard01@example.com", next.getStringExtra("email"));
    }

    @Test
    public void touristRowsHiddenAndNoChangeWithoutMobileOrEmail() throws Exception {
        AccountProtectActivity tourist = openUserCenter("10005", UserInfoUtils.TOURIST_LOGIN_TYPE);
        // A non-null email means the reply has arrived, even for a tourist whose rows stay hidden.
        await(() -> tourist.email != null);
        assertEquals(View.INVISIBLE, tourist.emailLayout.getVisibility());
        assertEquals(View.INVISIBLE, tourist.mobileLayout.getVisibility());
        assertEquals(View.INVISIBLE, tourist.questionLayout.getVisibility());

        AccountProtectActivity bare = openUserCenter("10001", "1");
        // The status text is empty until the reply arrives, so its length is the signal to read
        // it.
        await(() -> bare.statusText.getText().length() > 0);
        assertEquals("未开启", bare.statusText.getText().toString());
        assertEquals(View.INVISIBLE, bare.mobileLayout.getVisibility());
        assertEquals(View.INVISIBLE, bare.emailLayout.getVisibility());
        // Without a mobile or an email the change-password click starts no screen.
        click(bare, "tv_gsc_protect_modify_pwd");
        assertNull(shadowOf(bare).getNextStartedActivity());
    }

    @Test
    public void logoutDialogSubmitAsksTheGameToLogInAgainCancelOnlyCloses() {
        AccountProtectActivity screen = openUserCenter("10001", "1");
        // Cancelling the logout dialog only closes it: the account stays stored and Unity hears
        // nothing.
        click(screen, "tv_gsc_protect_logout");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(screen.getResources().getIdentifier("tv_gs_dialog_login_out_cancel", "id",
                screen.getPackageName())).performClick();
        assertFalse(dialog.isShowing());
        assertNotNull(AccountDb.getInstance().getLoginUser());
        assertTrue(UnityPlayer.sentMessages.isEmpty());

        click(screen, "tv_gsc_protect_logout");
        dialog = ShadowDialog.getLatestDialog();
        // Submitting clears the stored account, tells Unity with code 6003 and closes the user
        // center.
        dialog.findViewById(screen.getResources().getIdentifier("tv_gs_dialog_login_out_submit", "id",
                screen.getPackageName())).performClick();
        assertFalse(dialog.isShowing());
        assertNull(AccountDb.getInstance().getLoginUser());
        assertEquals("OnUserCenterResult {\"code\":6003,\"msg\":\"需要重新登录\"}", lastUnityMessage());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cancelIconClosesWith6005AndBackKeyDoesNothing() {
        AccountProtectActivity screen = openUserCenter("10001", "1");
        // The back key is ignored; only the cancel icon closes the screen, sending 6005 and
        // keeping the account stored.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        screen.cancelButton.performClick();
        assertEquals("OnUserCenterResult {\"code\":6005,\"msg\":\"账号保护取消操作\"}", lastUnityMessage());
        assertTrue(screen.isFinishing());
        assertNotNull(AccountDb.getInstance().getLoginUser());
    }
}
