/*
 * Follows a guest login that is offered an account upgrade. After the upgrade the phone is bound
 * and the game is logged in. Each screen's choices travel to the next one through its intent: the
 * country code picked on the upgrade screen reaches the bind screen. A correct server code closes
 * every SDK screen and sends OnLoginResult.
 */
package com.calvalio.tourist;

import static com.calvalio.Screens.await;
import static com.calvalio.Screens.click;
import static com.calvalio.Screens.clickForToast;
import static com.calvalio.Screens.lastUnityMessage;
import static com.calvalio.Screens.nextScreen;
import static com.calvalio.Screens.pickCountry;
import static com.calvalio.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

@RunWith(RobolectricTestRunner.class)
public class GuestUpgradeTest {

    private GameActivity game;

    @Before
    public void setUp() throws Exception {
        game = Screens.startGame();
    }

    @Test
    public void guestLoginOffersTheUpgradeWhichBindsThePhoneAndLogsIn() throws Exception {
        // The server is started inside the test, after the game, and its smsCode later gives the
        // valid code.
        SdkServer server = SdkServer.start(UrlConfig.getBaseUrl());
        MyUnityToAndroid.Instance.doSDKLogin("");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity())
                .setup().get();
        type(login, "et_gsc_account", "guest01");
        type(login, "et_gsc_pwd", "secret12");
        click(login, "tv_gsc_login");
        TouristAccountUpgradeActivity upgrade = nextScreen(TouristAccountUpgradeActivity.class);
        assertEquals("+86", upgrade.countryCodeText.getText().toString());
        click(upgrade, "rl_gsc_country");
        // pickCountry(1) selects the list entry that gives +852, replacing the default +86.
        pickCountry(1);
        assertEquals("+852", upgrade.countryCodeText.getText().toString());

        type(upgrade, "et_gsc_phone", "13900000012");
        assertEquals("Please agree to the terms first", clickForToast(upgrade, "tv_gsc_get_code"));
        upgrade.termsCheck.setChecked(true);
        click(upgrade, "tv_gsc_get_code");
        await(() -> shadowOf(upgrade).peekNextStartedActivity() != null);
        TouristAccountBindActivity bind = nextScreen(upgrade, TouristAccountBindActivity.class);
        // The bind screen receives the code without the plus sign.
        assertEquals("852", bind.countryCode);

        type(bind, "et_gsc_code", "wrong");
        assertEquals("验证码错误", clickForToast(bind, "tv_gsc_bind"));
        type(bind, "et_gsc_code", server.smsCode("13900000012"));
        click(bind, "tv_gsc_bind");
        await(bind::isFinishing);
        assertTrue(lastUnityMessage().startsWith("OnLoginResult {\"code\":0,\"uid\":\"10012\""));
        // After the upgrade, the stored account has login_type 2, and the original login screen is
        // finished too.
        assertEquals("2", AccountDb.getInstance().getLoginUser().login_type);
        assertTrue(login.isFinishing());
    }
}
