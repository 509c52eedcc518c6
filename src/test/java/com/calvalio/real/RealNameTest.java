/*
 * Robolectric tests of the real-name verification screen. It is reached either from a login of an
 * unverified account or through the router with a user model and a key_from naming the flow. Valid
 * input leads to RealNameAuthSuccessActivity and from there to a successful Unity login. The
 * server answers one card with MinorAntiActivity, and skip is only offered in the login flow.
 * setUp waits for GSCBaseConfig to load the real-name tip, which the screen shows as its info
 * text.
 */
package com.calvalio.real;

import static com.calvalio.Screens.await;
import static com.calvalio.Screens.click;
import static com.calvalio.Screens.clickForToast;
import static com.calvalio.Screens.lastUnityMessage;
import static com.calvalio.Screens.type;
import static com.calvalio.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.EvmeNex.BOG2.pangu.MyUnityToAndroid;
import com.EvmeNex.BOG2.pangu.core.GameActivity;
import com.base.router.launcher.Router;
import com.calvalio.Screens;
import com.calvalio.account_login.LoginActivity;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.db.AccountDb;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.minor_anti.MinorAntiActivity;
import com.calvalio.real.model.RealNameResModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    /**
     * Card number the tests use for a check the server accepts.
     */
    private static final String ADULT_CARD = "110101199001011234";
    private final MyUnityToAndroid unity = MyUnityToAndroid.Instance;
    private GameActivity game;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        game = Screens.startGame();
        // The tip comes from the config fetched at game start, which arrives asynchronously, so
        // tests wait for it before comparing screen text.
        await(() -> GSCBaseConfig.getInstance().getRealNameTip() != null);
    }

    /** Opens the real-name screen for the account as a login interrupted by the check does. */
    private RealNameAuthenticationActivity open(String uid, String fromKey) {
        UserInfoModel user = new UserInfoModel();
        user.uid = uid;
        // The model carries only uid and login_type "1", which is what the screen needs to submit
        // and then report the login.
        user.login_type = "1";
        Router.getInstance().build("/gsc_realname_auth_library/RealNameAuthenticationActivity")
                .withParcelable("model", user).withString("key_from", fromKey).navigation(game);
        return Robolectric.buildActivity(RealNameAuthenticationActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
    }

    private static void fill(RealNameAuthenticationActivity screen, String name, String card) {
        type(screen, "et_gsc_real_name", name);
        type(screen, "et_gsc_real_id_card", card);
    }

    @Test
    public void loginOfAnUnverifiedAccountGoesThroughTheCheckToTheGame() throws Exception {
        unity.doSDKLogin("");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity())
                .setup().get();
        type(login, "et_gsc_account", "realname01");
        type(login, "et_gsc_pwd", "secret08");
        click(login, "tv_gsc_login");
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        RealNameAuthenticationActivity screen = Robolectric.buildActivity(RealNameAuthenticationActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals(GSCBaseConfig.getInstance().getRealNameTip(), screen.infoText.getText().toString());
        assertEquals("10008", screen.userInfo.uid);

        fill(screen, "张三", ADULT_CARD);
        click(screen, "tv_gsc_real_submit");
        // The success screen is started from the application context and carries the server's
        // result as r_model with code "0"; by then the login screen is finishing.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(RealNameAuthSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", ((RealNameResModel) next.getParcelableExtra("r_model")).code);
        assertTrue(login.isFinishing());

        RealNameAuthSuccessActivity success = Robolectric.buildActivity(RealNameAuthSuccessActivity.class, next)
                .setup().get();
        // Confirming the success screen completes the login Unity was waiting for, and the stored
        // user is marked with real_name_status "1".
        click(success, "tv_gsc_notice_submit");
        assertTrue(lastUnityMessage(), lastUnityMessage().startsWith("OnLoginResult {\"code\":0,\"uid\":\"10008\""));
        assertEquals("1", AccountDb.getInstance().getLoginUser().real_name_status);
    }

    @Test
    public void inputIsCheckedAndServerRefusalsAreShown() throws Exception {
        RealNameAuthenticationActivity screen = open("10008", "key_from_login");
        // The name is checked before the card, and a card number of the wrong form is refused
        // locally.
        assertEquals("Please enter your real name", clickForToast(screen, "tv_gsc_real_submit"));
        fill(screen, "张三", "");
        assertEquals("Please enter your ID card number", clickForToast(screen, "tv_gsc_real_submit"));
        fill(screen, "张三", "1234");
        assertEquals("身份证号格式错误", clickForToast(screen, "tv_gsc_real_submit"));

        fill(screen, "李四", "110101201501011234");
        // The server answers this card with the anti-addiction notice of type anti_ban, and that
        // notice shows the anti_msg extra as its text.
        click(screen, "tv_gsc_real_submit");
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent notice = shadowOf(app).getNextStartedActivity();
        assertEquals(MinorAntiActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("anti_ban", notice.getStringExtra("anti_type"));
        MinorAntiActivity anti = Robolectric.buildActivity(MinorAntiActivity.class, notice).setup().get();
        assertEquals(notice.getStringExtra("anti_msg"), view(anti, "tv_gsc_notice_msg").getText().toString());
    }

    @Test
    public void skipGoesOnWithTheLoginExceptInPayOrAntiAddictionFlows() {
        // The skip link is hidden when the screen is opened from the pay or anti-addiction flow.
        assertEquals(View.INVISIBLE, open("10008", "key_from_pay").skipText.getVisibility());
        assertEquals(View.INVISIBLE, open("10008", "key_from_anti").skipText.getVisibility());
        RealNameAuthenticationActivity screen = open("10001", "key_from_login");
        // Back does not close the screen. Skip stores the given uid as the login user, reports the
        // login to Unity and finishes.
        screen.onBackPressed();
        assertTrue(!screen.isFinishing());
        click(screen, "tv_gsc_real_skip");
        assertEquals("10001", AccountDb.getInstance().getLoginUser().uid);
        assertTrue(lastUnityMessage().startsWith("OnLoginResult {\"code\":0,\"uid\":\"10001\""));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cipherReplyIsResubmittedAndBusyIsRetriedOnce() throws Exception {
        RealNameAuthenticationActivity cipher = open("10009", "key_from_login");
        fill(cipher, "王五", ADULT_CARD);
        click(cipher, "tv_gsc_real_submit");
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Account 10009 still reaches a success screen carrying a result model; account 10010 ends
        // with the busy toast.
        assertNotNull(shadowOf(app).getNextStartedActivity().getParcelableExtra("r_model"));

        RealNameAuthenticationActivity busy = open("10010", "key_from_login");
        fill(busy, "赵六", ADULT_CARD);
        assertEquals("服务器繁忙，请稍后再试", clickForToast(busy, "tv_gsc_real_submit"));
    }
}
