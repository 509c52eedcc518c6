/*
 * Drives the minor real-name screen from two directions, and both tests reach it through the same
 * open helper. The update path goes to the full real-name form, which must reject a malformed ID
 * number and then accept a valid one. The check path first copies the server's reminder onto the
 * logged-in user, then shows that an expired key ends the screen and starts a phone login. Every
 * test starts the game in setUp, because the route is navigated from that activity.
 */
package com.calvalio.real_modify;

import static com.calvalio.Screens.await;
import static com.calvalio.Screens.click;
import static com.calvalio.Screens.clickForToast;
import static com.calvalio.Screens.login;
import static com.calvalio.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.EvmeNex.BOG2.pangu.core.GameActivity;
import com.base.router.launcher.Router;
import com.calvalio.Screens;
import com.calvalio.account_login.LoginActivity;
import com.calvalio.base.db.AccountDb;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.UserInfoService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MinorRealNameTest {

    private GameActivity game;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        game = Screens.startGame();
    }

    /**
     * Routing from the game records the intent on the game's shadow instead of starting anything.
     * getNextStartedActivity then takes that intent, so each call to open consumes exactly one
     * route.
     */
    private RealNameAuthMinorActivity open(UserInfoModel user) {
        Router.getInstance().build("/gsc_real_auth_modify_library/RealNameAuthMinorActivity")
                .withParcelable("model", user).navigation(game);
        return Robolectric.buildActivity(RealNameAuthMinorActivity.class, shadowOf(game).getNextStartedActivity())
                .setup().get();
    }

    @Test
    public void updateOpensTheFormWhichSubmitsTheCorrection() throws Exception {
        UserInfoModel user = new UserInfoModel();
        user.uid = "10011";
        user.auth_name = "张*";
        RealNameAuthMinorActivity screen = open(user);
        assertEquals("张*", screen.authNameView.getText().toString());
        // The update button starts the form, which receives the same user (uid 10011), as the
        // assertion on form.userInfo checks.
        click(screen, "tv_gsc_minor_update");
        Intent intent = shadowOf(screen).getNextStartedActivity();
        RealNameAuthActivity form = Robolectric.buildActivity(RealNameAuthActivity.class, intent).setup().get();
        assertEquals("10011", form.userInfo.uid);
        type(form, "et_gsc_real_name", "张三");
        type(form, "et_gsc_real_id_card", "1234");
        // A four-digit number is refused with a toast and the form stays open; the 18-character
        // number at 64 passes and the form finishes.
        assertEquals("身份证号格式错误", clickForToast(form, "tv_gsc_real_submit"));
        type(form, "et_gsc_real_id_card", "110101199001011234");
        assertEquals("Real-name verification passed", clickForToast(form, "tv_gsc_real_submit"));
        assertTrue(form.isFinishing());
    }

    @Test
    public void checkCopiesTheReminderAndAnExpiredLoginLogsInAgain() throws Exception {
        login(game, "minor01", "secret11");
        UserInfoModel user = AccountDb.getInstance().getLoginUser();
        RealNameAuthMinorActivity screen = open(user);
        assertEquals("王小明", screen.authNameView.getText().toString());
        UserInfoService service = screen.userInfoService;
        // The screen's own service is given the user object that the await below watches, so the
        // reminder lands on that object.
        service.setUserInfo(user);
        click(screen, "tv_gsc_minor_goto");
        await(() -> user.friendly_reminder != null);
        assertEquals("未成年人每日游戏时间不超过1小时", service.getUserInfo().friendly_reminder);

        // The same user is reused with a key the server treats as expired, so only the key differs
        // from the first run.
        user.access_key = "expired";
        RealNameAuthMinorActivity expired = open(user);
        click(expired, "tv_gsc_minor_goto");
        await(expired::isFinishing);
        // The relogin is started from the application context, not from the screen, so it is read
        // from the app's shadow.
        Intent relogin = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), relogin.getComponent().getClassName());
        assertEquals("phone", relogin.getStringExtra("login_type"));
    }
}
