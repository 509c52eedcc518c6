/*
 * Drives the account login screen through the game's Unity bridge against the local server,
 * checking what Unity is told, what the account database stores and how many login requests reach
 * the server. setUp logs out and clears Unity's messages, so each test starts logged out and reads
 * only its own replies. The accounts player01, cipher01 and busy01 each lead the server to a
 * different reply: success, a cipher challenge answered by one signed retry, and a busy reply
 * retried once. The last test checks the router: activity routes carry extras, services are single
 * instances, unknown paths give null, and fields are injected on create.
 */
package com.calvalio.account_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.EvmeNex.BOG2.pangu.MyUnityToAndroid;
import com.EvmeNex.BOG2.pangu.core.GameActivity;
import com.base.router.launcher.Router;
import com.calvalio.Screens;
import com.calvalio.base.UrlConfig;
import com.calvalio.base.db.AccountDb;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.SecurityService;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.server.SdkServer;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final MyUnityToAndroid unity = MyUnityToAndroid.Instance;
    private GameActivity game;
    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        game = Screens.startGame();
        server = SdkServer.start(UrlConfig.getBaseUrl());
        // Logging out here also emits a Unity message, which the next line clears.
        unity.doSDKLogout();
        UnityPlayer.sentMessages.clear();
    }

    private LoginActivity openLoginScreen() {
        unity.doSDKLogin("");
        // doSDKLogin starts the login screen from the game activity, so the intent is taken from
        // the game's started activities.
        Intent intent = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static void submit(LoginActivity screen, String account, String password) {
        ((EditText) screen.findViewById(ResourceUtil.getId(screen, "et_gsc_account"))).setText(account);
        ((EditText) screen.findViewById(ResourceUtil.getId(screen, "et_gsc_pwd"))).setText(password);
        screen.findViewById(ResourceUtil.getId(screen, "tv_gsc_login")).performClick();
    }

    /** Runs the main looper until the condition holds; the requests answer on pool threads. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Same polling as Screens.await: sleep so pool threads can reply, then run what they
        // posted on the main looper.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    private static String lastUnityMessage() {
        String[] last = UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1);
        return last[1] + " " + last[2];
    }

    @Test
    public void rightPasswordSavesAccountAndTellsUnity() throws Exception {
        LoginActivity screen = openLoginScreen();
        submit(screen, "player01", "secret01");
        await(screen::isFinishing);
        // The access key is generated per login, so it is matched by pattern and only its word
        // characters are checked.
        assertTrue(lastUnityMessage(), lastUnityMessage().matches("OnLoginResult \\{\"code\":0,\"uid\":\"10001\",\"access_key\":\"\\w+\"}"));
        assertTrue(unity.isSDKLogin());
        assertEquals("10001", AccountDb.getInstance().getLoginUser().uid);
        assertEquals("1", AccountDb.getInstance().getLoginUser().login_type);
    }

    @Test
    public void emptyAccountOrPasswordToastsWithoutRequest() {
        LoginActivity screen = openLoginScreen();
        // Empty fields are rejected on the main thread with a toast before any request, so the
        // request count stays unchanged.
        int before = server.loginRequests();
        submit(screen, "", "secret01");
        assertEquals("Please enter your account", ShadowToast.getTextOfLatestToast());
        submit(screen, "player01", "");
        assertEquals("Please enter your password", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.loginRequests());
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() throws Exception {
        LoginActivity screen = openLoginScreen();
        submit(screen, "player01", "wrong");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The server's message is shown as is, and the screen stays open for another try.
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertFalse(unity.isSDKLogin());
    }

    @Test
    public void cipherReplyIsAnsweredWithOneSignedRelogin() throws Exception {
        LoginActivity screen = openLoginScreen();
        int before = server.loginRequests();
        // The first reply asks for a cipher; the client answers it with exactly one signed login,
        // hence two requests before the screen closes.
        submit(screen, "cipher01", "secret02");
        await(screen::isFinishing);
        assertEquals(before + 2, server.loginRequests());
        assertEquals("10002", AccountDb.getInstance().getLoginUser().uid);
    }

    @Test
    public void busyServerIsRetriedExactlyOnce() throws Exception {
        LoginActivity screen = openLoginScreen();
        int before = server.loginRequests();
        // A busy reply is retried once; the second busy reply ends in a toast, so two requests in
        // all.
        submit(screen, "busy01", "secret03");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("服务器繁忙，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 2, server.loginRequests());
    }

    @Test
    public void autoLoginUsesTheStoredAccountUntilLogout() {
        UserInfoModel stored = new UserInfoModel();
        stored.uid = "10001";
        stored.access_key = "k1";
        // A stored account with an access key is what makes auto-login available.
        AccountDb.getInstance().saveAccount("10001", "1", "player01", stored);
        assertTrue(unity.isSDKAutoLogin());
        // Auto-login answers from the stored account without a request, echoing its uid and access
        // key.
        unity.doSDKAutoLogin();
        assertEquals("OnLoginResult {\"code\":0,\"uid\":\"10001\",\"access_key\":\"k1\"}", lastUnityMessage());
        assertTrue(unity.isSDKLogin());
        unity.doSDKLogout();
        assertEquals("OnLogoutResult {\"code\":0}", lastUnityMessage());
        assertFalse(unity.isSDKLogin());
        assertFalse(unity.isSDKAutoLogin());
        // After logout no account is stored, so auto-login reports code -1.
        unity.doSDKAutoLogin();
        assertEquals("OnLoginResult {\"code\":-1}", lastUnityMessage());
    }

    @Test
    public void routerOpensScreensServesOneServiceAndInjects() {
        Router router = Router.getInstance();
        // Activity routes need a context to start from; the extra travels on the intent.
        router.build("/gsc_account_login_library/LoginActivity").withString("from", "test").navigation(game);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("test", intent.getStringExtra("from"));
        Object service = router.build("/gsc_base/SecurityService").navigation();
        assertTrue(service instanceof SecurityService);
        // The same instance is returned on every lookup of a service route.
        assertSame(service, router.build("/gsc_base/SecurityService").navigation());
        assertNull(router.build("/nowhere/Nothing").navigation());
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // Building the screen injects that same service instance and attaches the presenter to the
        // screen as its view.
        assertSame(service, screen.securityService);
        assertNotNull(screen.mPresenter.getView());
    }
}
