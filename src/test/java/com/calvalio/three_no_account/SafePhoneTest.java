/*
 * Covers accounts that need a safe phone before the game gets their login. A password login
 * through LoginActivity leads, by account, to either the phone-bind screen or a three-screen Apple
 * flow. Each screen is taken from the started intent with nextScreen, and codes come from the fake
 * server. Only the last screen sends OnLoginResult to Unity, so the login result is checked only
 * after the success screen is closed.
 */
package com.calvalio.three_no_account;

import static com.calvalio.Screens.await;
import static com.calvalio.Screens.click;
import static com.calvalio.Screens.clickForToast;
import static com.calvalio.Screens.lastUnityMessage;
import static com.calvalio.Screens.nextScreen;
import static com.calvalio.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.EvmeNex.BOG2.pangu.MyUnityToAndroid;
import com.EvmeNex.BOG2.pangu.core.GameActivity;
import com.calvalio.Screens;
import com.calvalio.account_login.LoginActivity;
import com.calvalio.base.UrlConfig;
import com.calvalio.server.SdkServer;
import com.calvalio.three_no_account.apple.AppleThreeNoBindActivity;
import com.calvalio.three_no_account.apple.AppleThreeNoSMSCodeActivity;
import com.calvalio.three_no_account.apple.AppleThreeNoSuccessActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SafePhoneTest {

    private GameActivity game;
    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        game = Screens.startGame();
        server = SdkServer.start(UrlConfig.getBaseUrl());
    }

    /**
     * Starts LoginActivity through the Unity bridge and submits the form; which screen follows
     * depends on the account.
     */
    private void login(String account, String password) {
        MyUnityToAndroid.Instance.doSDKLogin("");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity())
                .setup().get();
        type(login, "et_gsc_account", account);
        type(login, "et_gsc_pwd", password);
        click(login, "tv_gsc_login");
    }

    @Test
    public void accountWithoutPhoneBindsOneThenTheGameGetsTheLogin() throws Exception {
        login("nophone01", "secret13");
        ThreeNoPhoneActivity screen = nextScreen(ThreeNoPhoneActivity.class);
        // The same button is tried three times: empty phone, then a number that is already bound
        // (13800000004), then a free one that gets a code sent.
        assertEquals("Please enter your phone number", clickForToast(screen, "tv_gsc_get_code"));
        type(screen, "et_gsc_phone", "13800000004");
        assertEquals("该手机号已绑定其他账号", clickForToast(screen, "tv_gsc_get_code"));
        type(screen, "et_gsc_phone", "13900000013");
        assertEquals("Bind a safe phone", clickForToast(screen, "tv_gsc_get_code"));
        type(screen, "et_gsc_code", "wrong");
        // A wrong code gives an error toast and leaves the screen open for a retry.
        assertEquals("验证码错误", clickForToast(screen, "tv_gsc_bind"));

        // smsCode gives the code the fake server issued for that number, so the bind succeeds.
        type(screen, "et_gsc_code", server.smsCode("13900000013"));
        click(screen, "tv_gsc_bind");
        // Binding completes after a request, so the test waits for the next intent. peek leaves
        // the intent in place for nextScreen to take.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        ThreeNoSuccessActivity success = nextScreen(screen, ThreeNoSuccessActivity.class);
        assertEquals("10013", success.userInfo.uid);
        // The game receives the login only after the success screen is closed, here for uid 10013.
        click(success, "tv_gsc_three_goto");
        assertTrue(success.isFinishing());
        assertTrue(lastUnityMessage().startsWith("OnLoginResult {\"code\":0,\"uid\":\"10013\""));
    }

    @Test
    public void appleAccountBindsOnThreeScreens() throws Exception {
        login("apple01", "secret14");
        AppleThreeNoBindActivity bind = nextScreen(AppleThreeNoBindActivity.class);
        type(bind, "et_gsc_phone", "13900000014");
        // The terms box must be checked before a code is sent; until then only a toast appears.
        assertEquals("Please agree to the terms first", clickForToast(bind, "tv_gsc_get_code"));
        bind.agreementCheck.setChecked(true);
        click(bind, "tv_gsc_get_code");
        await(() -> shadowOf(bind).peekNextStartedActivity() != null);
        AppleThreeNoSMSCodeActivity code = nextScreen(bind, AppleThreeNoSMSCodeActivity.class);
        // The number typed on the bind screen is passed to the code screen, which shows it after
        // the 86 country code.
        assertEquals("13900000014", code.mobile);
        assertEquals("Code sent to 86 13900000014", code.phoneTipText.getText().toString());

        type(code, "et_gsc_code", server.smsCode("13900000014"));
        click(code, "tv_gsc_bind");
        await(() -> shadowOf(code).peekNextStartedActivity() != null);
        AppleThreeNoSuccessActivity success = nextScreen(code, AppleThreeNoSuccessActivity.class);
        assertEquals("The phone 13900000014 is now bound to this account.", success.successText.getText().toString());
        // Closing the Apple success screen sends the login for uid 10014.
        click(success, "tv_gs_apple_bind_success_known");
        assertTrue(lastUnityMessage().startsWith("OnLoginResult {\"code\":0,\"uid\":\"10014\""));
    }
}
