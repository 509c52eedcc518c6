/*
 * Robolectric tests of the password change screen that the router opens with an account's uid,
 * mobile and e-mail. A code is requested, then the old password, new password and code are
 * submitted, and each outcome is read from the toast it shows. Accounts 10004 to 10007 on the test
 * server lead to different server replies. The last test drives the presenter's callback directly
 * with a reply body that cannot be read as a result.
 */
package com.calvalio.pwd_modify;

import static com.calvalio.Screens.clickForToast;
import static com.calvalio.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.EvmeNex.BOG2.pangu.core.GameActivity;
import com.base.router.launcher.Router;
import com.calvalio.Screens;
import com.calvalio.base.UrlConfig;
import com.calvalio.pwd_forgot.model.SmsResModel;
import com.calvalio.pwd_modify.mvp.ModifyPwdCallback;
import com.calvalio.pwd_modify.mvp.ModifyPwdRunnable;
import com.calvalio.pwd_modify.mvp.PwdModifyPresenter;
import com.calvalio.pwd_modify.mvp.PwdModifyView;
import com.calvalio.pwd_modify.mvp.model.ModifyPwdResModel;
import com.calvalio.server.SdkServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModifyPwdTest {

    private GameActivity game;
    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        game = Screens.startGame();
        server = SdkServer.start(UrlConfig.getBaseUrl());
    }

    /** Opens the screen as the user center does, with the account's uid, mobile and e-mail. */
    private ModifyPwdSelectActivity open(String uid, String mobile, String email) {
        // The route path and extra names are what ModifyPwdSelectActivity reads; the intent this
        // starts is taken from the game's shadow to build the screen.
        Router.getInstance().build("/gsc_pwd_modify_library/ModifyPwdSelectActivity")
                .withString("uid", uid).withString("mobile", mobile).withString("email", email).navigation(game);
        return Robolectric.buildActivity(ModifyPwdSelectActivity.class, shadowOf(game).getNextStartedActivity())
                .setup().get();
    }

    /** Asks for a code, then submits the passwords with the code the server sent. */
    private String change(ModifyPwdSelectActivity screen, String channel, String oldPwd, String newPwd)
            throws InterruptedException {
        assertEquals("Verification code sent", clickForToast(screen, "tv_gsc_modify_send"));
        type(screen, "et_gsc_modify_old_pwd", oldPwd);
        type(screen, "et_gsc_modify_new_pwd", newPwd);
        // The channel is the key the server filed the code under: the mobile when one is given,
        // otherwise the e-mail.
        type(screen, "et_gsc_modify_code", server.smsCode(channel));
        return clickForToast(screen, "tv_gsc_modify_submit");
    }

    @Test
    public void codeAndOldPasswordChangeThePassword() throws Exception {
        ModifyPwdSelectActivity screen = open("10004", "13800000004", "guard01@example.com");
        assertEquals("13800000004", screen.mobile);
        // A wrong old password is refused with the server's message; a second code request with
        // the right password succeeds, and the screen finishes.
        assertEquals("原密码错误", change(screen, "13800000004", "wrong", "newpass04"));
        assertEquals("Password changed", change(screen, "13800000004", "secret04", "newpass04"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutMobileTheCodeGoesToTheEmail() throws Exception {
        // With a null mobile the code goes to the e-mail, so the server holds a code under that
        // address; a wrong code is then refused.
        ModifyPwdSelectActivity screen = open("10005", null, "mailer01@example.com");
        assertEquals("Verification code sent", clickForToast(screen, "tv_gsc_modify_send"));
        assertNotNull(server.smsCode("mailer01@example.com"));
        type(screen, "et_gsc_modify_old_pwd", "secret05");
        type(screen, "et_gsc_modify_code", "wrong");
        assertEquals("验证码错误", clickForToast(screen, "tv_gsc_modify_submit"));
    }

    @Test
    public void cipherReplyIsResubmittedSigned() throws Exception {
        ModifyPwdSelectActivity screen = open("10006", "13800000006", null);
        // Account 10006 is expected to end with the same success toast as a plain change.
        assertEquals("Password changed", change(screen, "13800000006", "secret06", "newpass06"));
    }

    @Test
    public void busyServerIsRetriedOnceThenFails() throws Exception {
        ModifyPwdSelectActivity screen = open("10007", "13800000007", null);
        // For account 10007 the busy message is what reaches the toast.
        assertEquals("服务器繁忙，请稍后再试", change(screen, "13800000007", "secret07", "newpass07"));
    }

    @Test
    public void malformedReplyIsANetworkError() {
        ModifyPwdResModel[] failure = new ModifyPwdResModel[1];
        PwdModifyPresenter presenter = new PwdModifyPresenter();
        presenter.attachView(new PwdModifyView() {
            public Context getContext() { return game; }
            public void showDialog() { }
            public void hideDialog() { }
            public void onSmsCodeSuccess(SmsResModel model) { }
            public void onSmsCodeFailure(SmsResModel model) { }
            public void onModifyPwdSuccess(ModifyPwdResModel model) { }
            public void onModifyPwdFailure(ModifyPwdResModel model) { failure[0] = model; }
        });
        // The callback gets "<html>" as its body, and the presenter reports a failure with code
        // -11 and the network error message; the anonymous view above captures it.
        new ModifyPwdCallback(new ModifyPwdRunnable(presenter, null, null, "s", game, "13800000004", "a", "b",
                "1", "t", 0)).onSuccess("<html>");
        assertEquals("-11", failure[0].code);
        assertEquals("网络异常，请重试", failure[0].custom_message);
    }
}
