/*
 * Runs the /init/yyx_login route through RouteProcessService, with a callback that records whether
 * the chain went on. A stored session is renewed with a new access key and the chain continues. An
 * expired session shows a toast, and the chain is left stopped.
 */
package com.calvalio.yyx;

import static com.calvalio.Screens.await;
import static com.calvalio.Screens.login;
import static com.calvalio.Screens.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.EvmeNex.BOG2.pangu.core.GameActivity;
import com.base.router.launcher.Router;
import com.calvalio.Screens;
import com.calvalio.base.db.AccountDb;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.RouteProcessService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class SilentLoginTest {

    private GameActivity game;
    /**
     * Set only by the callback given to start; it stays false when the silent login stops the
     * chain.
     */
    private final AtomicBoolean chainEnded = new AtomicBoolean();

    @Before
    public void setUp() throws Exception {
        game = Screens.startGame();
    }

    /**
     * Starts the route chain and returns the YyxLoginActivity it opens.
     */
    private YyxLoginActivity runSilentLogin() throws InterruptedException {
        ((RouteProcessService) Router.getInstance().build("/gsc_base/RouteProcessService").navigation())
                .start(() -> chainEnded.set(true), "/init/yyx_login");
        return nextScreen(YyxLoginActivity.class);
    }

    @Test
    public void storedSessionIsRenewedAndTheChainGoesOn() throws Exception {
        login(game, "player01", "secret01");
        String oldKey = AccountDb.getInstance().getLoginUser().access_key;
        YyxLoginActivity screen = runSilentLogin();
        await(chainEnded::get);
        assertTrue(screen.isFinishing());
        UserInfoModel user = screen.userInfoService.getUserInfo();
        assertEquals("10001", user.uid);
        // The renewed user keeps uid 10001 but holds a new key.
        assertNotEquals(oldKey, user.access_key);
    }

    @Test
    public void expiredSessionIsShown() throws Exception {
        UserInfoModel stale = new UserInfoModel();
        stale.uid = "10001";
        stale.access_key = "expired";
        // Stores an account whose key the server treats as expired, in place of a real login.
        AccountDb.getInstance().saveAccount("10001", "1", "player01", stale);
        YyxLoginActivity screen = runSilentLogin();
        await(screen::isFinishing);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // After the failure toast the callback never runs, so the chain does not go on.
        assertTrue(!chainEnded.get());
    }
}
