/*
 * Robolectric tests of the game shell: the Application's stored context and screen size, the game
 * activity's text view and back key, and the MyUnityToAndroid bridge calls for login music,
 * language, SDK parameters, device queries and policy pages. Every test drives the same bridge
 * instance, and a media info provider is installed before each test so the login music has a
 * length to play.
 */
package com.EvmeNex.BOG2.pangu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.EvmeNex.BOG2.pangu.core.BGMManager;
import com.EvmeNex.BOG2.pangu.core.BaseApplication;
import com.EvmeNex.BOG2.pangu.core.GameActivity;
import com.EvmeNex.BOG2.pangu.ui.PolicyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AppShellTest {

    /**
     * Reached through its static Instance rather than constructed, so every test drives the same
     * object.
     */
    private final MyUnityToAndroid unity = MyUnityToAndroid.Instance;

    @Before
    public void setUp() {
        // Without a provider, the shadow media player has no duration for the music source; 60000
        // ms with no preparation delay lets it play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    private GameActivity startGame() {
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @Test
    public void applicationKeepsContextAndLandscapeSize() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        assertNotNull(BaseApplication.getContext());
        assertNotNull(BaseApplication.getAppStateListener());
        assertTrue(BaseApplication.getScreenHeightInPx() > 0);
        // Width at least equal to height checks the landscape sizing.
        assertTrue(BaseApplication.getScreenWidthInPx() >= BaseApplication.getScreenHeightInPx());
    }

    @Test
    public void gameScreenStartsLoginMusicAndBackExits() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.get();
        // The content view is a single TextView, and its text is the whole check of what the
        // screen shows.
        assertEquals("Unity player", ((TextView) shadowOf(game).getContentView()).getText().toString());
        // A non-negative hand-over means the music was running after setup.
        assertTrue(BGMManager.getInstance() != null && unity.PlayLoginBGMInUnity() >= 0);
        // true means the back key was consumed by the activity, and the next check shows it chose
        // to finish.
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(game.isFinishing());
        // The lifecycle is driven to destroy so that teardown after finish runs as well.
        controller.pause().stop().destroy();
    }

    @Test
    public void loginMusicIsHandedToUnityAndRestarted() {
        startGame();
        // The first call takes the playing login music, so its result must be non-negative.
        assertTrue(unity.PlayLoginBGMInUnity() >= 0);
        // Released: a second hand-over finds nothing.
        assertEquals(0, unity.PlayLoginBGMInUnity());
        // Restart, pause, restart and stop run in this order to check that none of them throws and
        // none brings the music back, which the final hand-over of 0 confirms.
        unity.RestartLoginBGM();
        unity.PauseLoginBGM();
        unity.RestartLoginBGM();
        unity.StopLoginBGM();
        assertEquals(0, unity.PlayLoginBGMInUnity());
    }

    @Test
    public void languageIsStoredAndAppliedToTheGameScreen() {
        GameActivity game = startGame();
        unity.changeLanguage("zh_CN");
        // Idling the main looper runs any work the change posted before the checks.
        ShadowLooper.idleMainLooper();
        assertEquals("zh_CN", unity.getDefaultLanguage());
        // Only the language part of the activity's locale is checked.
        assertEquals("zh", game.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The string is read back through the activity to prove its resources switched, not just
        // the stored setting.
        assertEquals("用户协议", game.getString(R.string.evmenex_user_policy_title));
        unity.changeLanguage("en_US");
        ShadowLooper.idleMainLooper();
        // The stored value becomes the bare code en here, while zh_CN was kept whole, and the test
        // pins both results.
        assertEquals("en", unity.getDefaultLanguage());
        assertEquals("User Agreement", game.getString(R.string.evmenex_user_policy_title));
    }

    @Test
    public void sdkParamsReachMainSdk() {
        unity.setSDKParams("{\"ageLimit\":12,\"startGameBtnStyle\":\"blue\"}");
        assertEquals(12, unity.getAgeLimit());
        assertEquals("blue", unity.startGameBtnStyle());
        // An empty string resets both fields to their defaults: age limit 0 and no button style.
        unity.setSDKParams("");
        assertEquals(0, unity.getAgeLimit());
        assertNull(unity.startGameBtnStyle());
    }

    @Test
    public void bridgeAnswersDeviceRatesAndLebian() {
        String id = unity.getDeviceId();
        assertNotNull(id);
        // Repeated calls must return the same id.
        assertEquals(id, unity.getDeviceId());
        // The Robolectric display reports no modes.
        assertEquals("", unity.getSupportRefreshRates());
        // Together these describe a finished full package: not a small package, download finished,
        // and current size equal to total size.
        assertFalse(unity.isLebianSmallPkg());
        assertTrue(unity.isLebianDownloadFinished());
        assertEquals(unity.getLebianTotalSize(), unity.getLebianTCurrentDlSize());
        assertTrue(unity.getLebianResCachePath().endsWith("lebian"));
        // Game events return nothing, so both calls, the second with a body that is not JSON, only
        // check that nothing throws.
        unity.sendGameEvent("level_up", "{\"params\":{\"level\":\"3\"}}");
        unity.sendGameEvent("purchase", "not json");
    }

    @Test
    public void policyPagesOpenWithTitleAndUrl() {
        GameActivity game = startGame();
        unity.openPrivacyPolicy();
        // Robolectric records the started intent instead of launching it, and the recorded intent
        // is used to build the policy activity by hand below.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(PolicyActivity.class.getName(), intent.getComponent().getClassName());
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class, intent).setup().get();
        assertEquals("Privacy Policy",
                ((TextView) policy.findViewById(R.id.evmenex_policy_title)).getText().toString());
        WebView content = policy.findViewById(R.id.evmenex_policy_content);
        // The web view's last loaded URL shows which page the title was paired with.
        assertEquals("https://accountapi.example/htdoc/privacy-policy.html", shadowOf(content).getLastLoadedUrl());
        unity.openUserPolicy();
        // The second page is checked only through the title extra of its intent.
        assertEquals("User Agreement",
                shadowOf(game).getNextStartedActivity().getStringExtra("POLICY_TITLE1"));
    }
}
