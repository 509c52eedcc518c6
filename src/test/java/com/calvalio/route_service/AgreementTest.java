/*
 * Covers the agreement page that the SDK lays over the front activity, both at game start and
 * after login. The setUp and startGame helpers choose the server's agreement_mode before each
 * GameActivity is built, and every result is read from the last Unity message. Results also show
 * in the gsc_tags preferences, GSCBaseConfig and the server's tracked events. Clearing gsc_tags
 * between starts removes the stored consent, so the page appears again.
 */
package com.calvalio.route_service;

import static com.calvalio.Screens.await;
import static com.calvalio.Screens.click;
import static com.calvalio.Screens.lastUnityMessage;
import static com.calvalio.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;

import com.EvmeNex.BOG2.pangu.MyUnityToAndroid;
import com.EvmeNex.BOG2.pangu.core.GameActivity;
import com.base.commonlib.device.DeviceUtil;
import com.calvalio.account_login.LoginActivity;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.UrlConfig;
import com.calvalio.base.db.AccountDb;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.base.utils.TagUtils;
import com.calvalio.server.SdkServer;
import com.calvalio.webcontainer.ContainerFragment;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AgreementTest {

    private final MyUnityToAndroid unity = MyUnityToAndroid.Instance;
    private Application app;
    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        // ShadowMediaPlayer fails on data sources that have no media info; this provider gives
        // every source a 60000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        app = RuntimeEnvironment.getApplication();
        // UrlConfig must be initialised before getBaseUrl can give the address the fake server
        // listens on.
        UrlConfig.init(app);
        server = SdkServer.start(UrlConfig.getBaseUrl());
        // sentMessages is static and shared across tests, so it is cleared here; lastUnityMessage
        // then reflects only this test.
        UnityPlayer.sentMessages.clear();
    }

    @After
    public void tearDown() {
        // Empties the mode after each test, so a mode set by one test's startGame does not carry
        // into the next.
        server.config.addProperty("agreement_mode", "");
    }

    /** The agreement page that the SDK shows over the activity in front. */
    private static ContainerFragment page(Activity activity) throws InterruptedException {
        // The fragment is attached after the activity starts, so the lookup is polled until it
        // succeeds before being returned.
        await(() -> activity.getFragmentManager().findFragmentByTag("WebContainerFragment") != null);
        return (ContainerFragment) activity.getFragmentManager().findFragmentByTag("WebContainerFragment");
    }

    /**
     * Resolves a view id by name in the hosting activity's package and clicks it, as a user tap
     * would.
     */
    private static void press(ContainerFragment page, String id) {
        Context context = page.getActivity();
        page.getView().findViewById(context.getResources().getIdentifier(id, "id", context.getPackageName())).performClick();
    }

    /**
     * Calls the JavaScript bridge the way the web page would, then runs the main looper so work
     * posted by result is done before the assertions.
     */
    private static void answer(ContainerFragment page, String json) {
        page.new JsBridge().result(json);
        ShadowLooper.idleMainLooper();
    }

    /**
     * The mode must be set before setup runs, because the activity reads the agreement mode while
     * it starts.
     */
    private GameActivity startGame(String mode) {
        server.config.addProperty("agreement_mode", mode);
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @Test
    public void localInitAgreementIsKeptOnceAgreedAndRefusalExits() throws Exception {
        GameActivity game = startGame("local");
        ContainerFragment local = page(game);
        assertEquals(View.VISIBLE, local.getView().findViewById(
                app.getResources().getIdentifier("ll_gsc_web_local", "id", app.getPackageName())).getVisibility());
        assertEquals(UrlConfig.getInstance().getPrivacyUrl(), shadowOf(local.webView).getLastLoadedUrl());
        press(local, "tv_gsc_web_agree");
        assertEquals("OnAgreementResult {\"code\":0}", lastUnityMessage());
        assertTrue(TagUtils.hasInitialAgreementTag());
        assertTrue(DeviceUtil.getInstance().isAgreePrivacyPolicy());

        UnityPlayer.sentMessages.clear();
        // With the tag now stored, a new start shows no page. Waiting for any Unity message shows
        // the start has gone past the agreement step.
        GameActivity again = startGame("local");
        await(() -> !UnityPlayer.sentMessages.isEmpty());
        assertNull(again.getFragmentManager().findFragmentByTag("WebContainerFragment"));

        app.getSharedPreferences("gsc_tags", Context.MODE_PRIVATE).edit().clear().commit();
        GameActivity refused = startGame("local");
        press(page(refused), "tv_gsc_web_refuse");
        assertTrue(refused.isFinishing());
    }

    @Test
    public void webInitAgreementHandsOnThePushIdAndABrokenAnswerIsMarked() throws Exception {
        // The push id is stored before the start; accepting the web agreement must hand it on to
        // GSCBaseConfig.
        app.getSharedPreferences("gsc_data_store", Context.MODE_PRIVATE).edit().putString("push_id", "push-1").commit();
        GameActivity game = startGame("web");
        answer(page(game), "{\"status\":\"1\"}");
        assertEquals("OnAgreementResult {\"code\":0}", lastUnityMessage());
        assertEquals("push-1", GSCBaseConfig.getInstance().getPushId());
        await(() -> server.trackedEvents.stream().anyMatch(e -> e.get("page").getAsString().equals("agreement_accept")));

        app.getSharedPreferences("gsc_tags", Context.MODE_PRIVATE).edit().clear().commit();
        GameActivity broken = startGame("web");
        // A non-JSON answer sets isAgreementFailed and reports code -1, but the game is kept open,
        // unlike a refusal.
        answer(page(broken), "not json");
        assertTrue(CommonUtils.isAgreementFailed);
        assertEquals("OnAgreementResult {\"code\":-1}", lastUnityMessage());
        assertFalse(broken.isFinishing());

        app.getSharedPreferences("gsc_tags", Context.MODE_PRIVATE).edit().clear().commit();
        // After a broken answer, a fresh start can still be agreed and gives code 0 again.
        answer(page(startGame("web")), "{\"status\":\"1\"}");
        assertEquals("OnAgreementResult {\"code\":0}", lastUnityMessage());
    }

    /**
     * doSDKLogin makes the game start LoginActivity; that intent is built into a real activity and
     * the form is submitted.
     */
    private LoginActivity login(GameActivity game, String account, String password) {
        unity.doSDKLogin("");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity())
                .setup().get();
        type(login, "et_gsc_account", account);
        type(login, "et_gsc_pwd", password);
        click(login, "tv_gsc_login");
        return login;
    }

    @Test
    public void loginAgreementSavesTheUidOnceAndRefusalGoesOffline() throws Exception {
        TagUtils.init(app);
        // The initial agreement is stored up front so the game start shows no page and only the
        // login agreement is tested.
        TagUtils.putInitialAgreementTag();
        GameActivity game = startGame("web");
        await(() -> !UnityPlayer.sentMessages.isEmpty());

        LoginActivity login = login(game, "player01", "secret01");
        // Status 2 lets this login through (uid 10001) without saving the agreement uid.
        answer(page(login), "{\"status\":\"2\"}");
        assertTrue(login.isFinishing());
        assertTrue(lastUnityMessage().startsWith("OnLoginResult {\"code\":0,\"uid\":\"10001\""));
        assertNull(GSCBaseConfig.getInstance().getAgreementUid());

        LoginActivity second = login(game, "player01", "secret01");
        // Status 1 saves uid 10001, so the third login with the same account shows no page and
        // finishes by itself.
        answer(page(second), "{\"status\":\"1\"}");
        assertEquals("10001", GSCBaseConfig.getInstance().getAgreementUid());
        assertEquals("10001", AccountDb.getInstance().getLoginUser().uid);
        LoginActivity third = login(game, "player01", "secret01");
        await(third::isFinishing);

        LoginActivity other = login(game, "cipher01", "secret02");
        // A different account brings the page back; status 0 ends the game and the server logs an
        // sdk_offline event.
        answer(page(other), "{\"status\":\"0\"}");
        assertTrue(game.isFinishing());
        await(() -> server.trackedEvents.stream().anyMatch(e -> e.get("page").getAsString().equals("sdk_offline")));
    }
}
