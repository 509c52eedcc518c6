/*
 * Robolectric tests of the forgot-password screen reached from the login screen that doSDKLogin
 * starts. A code sent to a phone number logs the account in, and a code sent to an e-mail sets a
 * new password. Empty fields are stopped with toasts, and server refusals are shown as toasts.
 * SdkServer issues the codes, and smsCode reads back what it sent for an account so the tests can
 * type it.
 */
package com.calvalio.pwd_forgot;

import static com.calvalio.Screens.await;
import static com.calvalio.Screens.click;
import static com.calvalio.Screens.clickForToast;
import static com.calvalio.Screens.lastUnityMessage;
import static com.calvalio.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.EvmeNex.BOG2.pangu.MyUnityToAndroid;
import com.EvmeNex.BOG2.pangu.core.GameActivity;
import com.calvalio.Screens;
import com.calvalio.account_login.LoginActivity;
import com.calvalio.base.UrlConfig;
import com.calvalio.base.db.AccountDb;
import com.calvalio.server.SdkServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgotPwdTest {

    private final MyUnityToAndroid unity = MyUnityToAndroid.Instance;
    private GameActivity game;
    private SdkServer server;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        game = Screens.startGame();
        server = SdkServer.start(UrlConfig.getBaseUrl());
    }

    /** Opens the login screen as the game does, then its "forgot password" link. */
    private ForgotPwdActivity open() {
        unity.doSDKLogin("");
        // The login screen is kept in a field because tests later check that it closes, or log in
        // on it.
        login = Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        click(login, "tv_gsc_forgot_pwd");
        Intent intent = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(ForgotPwdActivity.class, intent).setup().get();
    }

    @Test
    public void phoneCodeLogsIn() throws Exception {
        ForgotPwdActivity screen = open();
        type(screen, "et_gsc_forgot_account", "13800000004");
        assertEquals("Verification code sent", clickForToast(screen, "tv_gsc_forgot_send"));
        type(screen, "et_gsc_forgot_code", server.smsCode("13800000004"));
        click(screen, "tv_gsc_forgot_login");
        // After a phone code login, both the forgot screen and the login screen under it finish,
        // Unity gets a successful login for uid 10004, and the stored user's login_type is "2".
        await(screen::isFinishing);
        assertTrue(lastUnityMessage(), lastUnityMessage().startsWith("OnLoginResult {\"code\":0,\"uid\":\"10004\""));
        assertEquals("2", AccountDb.getInstance().getLoginUser().login_type);
        assertTrue(login.isFinishing());
    }

    @Test
    public void emailCodeIsCheckedAndSetsANewPassword() throws Exception {
        ForgotPwdActivity screen = open();
        type(screen, "et_gsc_forgot_account", "mailer01@example.com");
        assertEquals("Verification code sent", clickForToast(screen, "tv_gsc_forgot_send"));
        type(screen, "et_gsc_forgot_code", server.smsCode("mailer01@example.com"));
        type(screen, "et_gsc_forgot_new_pwd", "reset05");
        assertEquals("Password reset, please log in", clickForToast(screen, "tv_gsc_forgot_reset"));
        // A reset finishes the forgot screen but leaves the login screen open, and the new
        // password then logs in there as uid 10005.
        assertTrue(screen.isFinishing());

        type(login, "et_gsc_account", "mailer01");
        type(login, "et_gsc_pwd", "reset05");
        click(login, "tv_gsc_login");
        await(login::isFinishing);
        assertEquals("10005", AccountDb.getInstance().getLoginUser().uid);
    }

    @Test
    public void emptyInputsToastWithoutRequest() throws Exception {
        ForgotPwdActivity screen = open();
        assertEquals("Please enter your account", clickForToast(screen, "tv_gsc_forgot_send"));
        assertEquals("Please enter the verification code", clickForToast(screen, "tv_gsc_forgot_login"));
        // Reset checks the code before the password, so the same code toast comes first and the
        // password toast only after a code is typed.
        assertEquals("Please enter the verification code", clickForToast(screen, "tv_gsc_forgot_reset"));
        type(screen, "et_gsc_forgot_code", "123456");
        assertEquals("Please enter your password", clickForToast(screen, "tv_gsc_forgot_reset"));
        // Each empty-field click toasts once and nothing else toasts, so the count is exactly
        // four.
        assertEquals(4, ShadowToast.shownToastCount());
    }

    @Test
    public void serverErrorsAreShown() throws Exception {
        ForgotPwdActivity screen = open();
        type(screen, "et_gsc_forgot_account", "13900000000");
        // The server's own messages are shown unchanged as toasts.
        assertEquals("账号不存在", clickForToast(screen, "tv_gsc_forgot_send"));
        type(screen, "et_gsc_forgot_account", "13800000004");
        assertEquals("Verification code sent", clickForToast(screen, "tv_gsc_forgot_send"));
        type(screen, "et_gsc_forgot_code", "wrong");
        assertEquals("验证码错误", clickForToast(screen, "tv_gsc_forgot_login"));
        type(screen, "et_gsc_forgot_new_pwd", "reset04");
        assertEquals("验证码错误", clickForToast(screen, "tv_gsc_forgot_reset"));

        int shown = ShadowToast.shownToastCount();
        // The presenter is called directly with a token the server does not know, to reach its
        // expired-verification reply. The toast count taken first makes the await wait for a new
        // toast rather than match an old one.
        screen.mPresenter.resetPwd("13800000004", "phone", "", "1", "no-such-token", "reset04", screen.securityService, screen);
        await(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("验证已失效，请重新获取验证码", ShadowToast.getTextOfLatestToast());
    }
}
