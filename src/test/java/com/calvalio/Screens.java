/*
 * Helpers that drive the SDK's screens in Robolectric tests: views are found by resource name, and
 * waits poll a condition while running the main looper, where replies from pool threads are
 * posted. startGame must run before the other helpers, since it starts the server and the game
 * activity they work from, and it leaves Unity's message list empty so tests see only their own
 * messages. The nextScreen and login helpers consume the next started activity intent and build
 * that screen with its full lifecycle.
 */
package com.calvalio;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.EvmeNex.BOG2.pangu.MyUnityToAndroid;
import com.EvmeNex.BOG2.pangu.core.GameActivity;
import com.calvalio.account_login.LoginActivity;
import com.calvalio.base.UrlConfig;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.server.SdkServer;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * Drives the SDK's screens in tests: views by their resource names, and waits for the replies of
 * the server stand-in, which arrive on the main looper.
 */
public final class Screens {

    private Screens() {
    }

    /**
     * The result is typed as TextView, which also covers EditText fields such as the login inputs.
     */
    public static TextView view(Activity screen, String id) {
        return screen.findViewById(ResourceUtil.getId(screen, id));
    }

    public static void type(Activity screen, String id, String text) {
        view(screen, id).setText(text);
    }

    public static void click(Activity screen, String id) {
        screen.findViewById(ResourceUtil.getId(screen, id)).performClick();
    }

    /** Runs the main looper until the condition holds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Ten seconds in all; past that the assertTrue fails the test with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Sleeping lets background threads finish and post their replies; idling then runs
            // everything queued on the main looper.
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Clicks the view and returns the text of the next toast. */
    public static String clickForToast(Activity screen, String id) throws InterruptedException {
        // Counting first means only a toast shown after the click ends the wait, not an earlier
        // one.
        int shown = ShadowToast.shownToastCount();
        click(screen, id);
        await(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Starts the server stand-in and the game, waits until the SDK's start has told Unity the
     * agreement step is passed, and clears what Unity was sent.
     */
    public static GameActivity startGame() throws Exception {
        return startGameController().get();
    }

    public static ActivityController<GameActivity> startGameController() throws Exception {
        // Gives every media source a 60000 ms duration with no preparation delay, so media the
        // game plays can be prepared under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // UrlConfig is initialised first because the server is started on its base URL.
        UrlConfig.init(RuntimeEnvironment.getApplication());
        SdkServer.start(UrlConfig.getBaseUrl());
        // Cleared before start so the wait sees only this start's messages, and again after so
        // callers see only their own.
        UnityPlayer.sentMessages.clear();
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        // Each sent message is a string array with the method name at index 1 and its payload at
        // index 2.
        await(() -> UnityPlayer.sentMessages.stream().anyMatch(m -> "OnAgreementResult".equals(m[1])));
        UnityPlayer.sentMessages.clear();
        return game;
    }

    /** Logs in on the SDK's login screen, opened the way the game opens it. */
    public static void login(Activity game, String account, String password) throws InterruptedException {
        // The game's login call starts LoginActivity from the game activity, which is taken as its
        // next started activity.
        MyUnityToAndroid.Instance.doSDKLogin("");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity())
                .setup().get();
        type(login, "et_gsc_account", account);
        type(login, "et_gsc_pwd", password);
        click(login, "tv_gsc_login");
        // The login screen finishes only on success, so a wrong password makes this wait time out.
        await(login::isFinishing);
    }

    /** Picks the country at index in the country list that the last tap dropped down. */
    public static void pickCountry(int index) {
        // The country list is the content of the most recently shown popup window; index selects
        // both the child view and the item position.
        android.widget.ListView list = (android.widget.ListView) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        list.performItemClick(list.getChildAt(index), index, index);
    }

    /** The screen that the SDK opened last without an activity to start it from. */
    public static <T extends Activity> T nextScreen(Class<T> type) throws InterruptedException {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Peeking leaves the intent in place, so the get on the next line still consumes it.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        android.content.Intent intent = shadowOf(app).getNextStartedActivity();
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen that the activity started last. */
    public static <T extends Activity> T nextScreen(Activity from, Class<T> type) {
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static String lastUnityMessage() {
        // Throws if Unity has been sent nothing since it was last cleared.
        String[] last = UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1);
        return last[1] + " " + last[2];
    }
}
