/*
 * Robolectric tests of the forced update screen. The test server's config names a minimum version
 * that makes the app count as old, so starting GameActivity makes the SDK start
 * ForceUpDateActivity, which the tests then build from that intent. They check the screen's text
 * and that it cannot be dismissed. They also check how its confirm button picks the download or
 * the fallback link, and how the banner height follows the width of the banner's parent in each
 * orientation.
 */
package com.calvalio.force_update;

import static com.calvalio.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.EvmeNex.BOG2.pangu.core.GameActivity;
import com.calvalio.base.UrlConfig;
import com.calvalio.server.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class ForceUpdateTest {

    private SdkServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Every media source reports a 60000 ms duration and no preparation delay, so any media
        // player a screen prepares is ready at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        app = RuntimeEnvironment.getApplication();
        UrlConfig.init(app);
        server = SdkServer.start(UrlConfig.getBaseUrl());
        server.config.addProperty("min_version", "0.9.0");
    }

    @After
    public void tearDown() {
        // The lower minimum is set back after each test so later game starts against the same
        // server are not sent to the update screen.
        server.config.addProperty("min_version", "0.8.0");
    }

    /** Starts the game, whose SDK start asks for the config, and opens the update it asks for. */
    private ActivityController<ForceUpDateActivity> startGame() throws InterruptedException {
        Robolectric.buildActivity(GameActivity.class).setup();
        // The update is started from the application context, not from the game activity, so the
        // test waits on the application's started activities.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<ForceUpDateActivity> controller = Robolectric.buildActivity(ForceUpDateActivity.class, intent)
                .setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private static int bannerWidth(ForceUpDateActivity screen) {
        return ((View) screen.bannerImage.getParent()).getWidth();
    }

    @Test
    @Config(qualifiers = "land")
    public void oldVersionOpensTheUpdateWhichOpensTheDownloadOrTheFallback() throws Exception {
        ForceUpDateActivity screen = startGame().get();
        assertEquals("BOG2", screen.titleText.getText().toString());
        assertEquals("0.9.0", screen.versionText.getText().toString());
        assertEquals(View.GONE, screen.cancelButton.getVisibility());
        assertTrue(bannerWidth(screen) > 0);
        // In landscape the banner is one fifth of its parent's width plus one: a parent 1000 px
        // wide gives 201.
        assertEquals(bannerWidth(screen) / 5 + 1, screen.bannerImage.getLayoutParams().height);
        // onKeyDown returns true for back, so the key is consumed and the screen stays.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        // With nothing resolving the download link, confirm opens the fallback link. Once a store
        // activity is registered for ACTION_VIEW on downloadUrl, the same button opens downloadUrl
        // itself.
        screen.confirmButton.performClick();
        assertEquals(screen.fallbackUrl, shadowOf(screen).getNextStartedActivity().getDataString());

        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store.app";
        store.activityInfo.name = "StoreActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(screen.downloadUrl)), store);
        screen.confirmButton.performClick();
        assertEquals(screen.downloadUrl, shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    @Config(qualifiers = "port")
    public void portraitLayoutAndRotationRebindsTheViews() throws Exception {
        ActivityController<ForceUpDateActivity> controller = startGame();
        ForceUpDateActivity screen = controller.get();
        // In portrait the divisor is three: a parent 900 px wide gives 301.
        assertEquals(bannerWidth(screen) / 3 + 1, screen.bannerImage.getLayoutParams().height);
        TextView before = screen.titleText;

        // Switching the qualifiers and then sending the new configuration recreates the views.
        // titleText is a different view afterwards, so the activity binds its fields again on
        // rotation, and the banner takes the landscape ratio.
        RuntimeEnvironment.setQualifiers("+land");
        Configuration land = new Configuration(app.getResources().getConfiguration());
        controller.configurationChange(land);
        ShadowLooper.idleMainLooper();
        assertNotSame(before, screen.titleText);
        assertEquals("BOG2", screen.titleText.getText().toString());
        assertEquals(bannerWidth(screen) / 5 + 1, screen.bannerImage.getLayoutParams().height);
    }
}
