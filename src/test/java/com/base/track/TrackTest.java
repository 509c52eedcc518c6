/*
 * Checks that event tracking stays off until the game passes its SDK params and the server's track
 * config switches it on, that every report kind then reaches the server with its own track_type,
 * and that the logged-in user id is stamped on later events. setUp resets Track's static switches
 * and clears recorded events, so each test starts with tracking off and sees only its own events;
 * startTracking is the step that turns tracking on and must come before any event a test expects
 * to see.
 */
package com.base.track;

import static com.calvalio.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.EvmeNex.BOG2.pangu.MyUnityToAndroid;
import com.EvmeNex.BOG2.pangu.core.GameActivity;
import com.base.baseconnnect.BaseSDKConnectManager;
import com.base.track.storage.presistent.LoginId;
import com.calvalio.Screens;
import com.calvalio.base.UrlConfig;
import com.calvalio.server.SdkServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class TrackTest {

    private GameActivity game;
    private SdkServer server;
    private final BaseSDKConnectManager connect = BaseSDKConnectManager.getInstance();

    @Before
    public void setUp() throws Exception {
        // These are static fields, so they are reset here rather than relying on a fresh object
        // per test.
        Track.isOpenLocal = false;
        Track.trackActions = null;
        game = Screens.startGame();
        server = SdkServer.start(UrlConfig.getBaseUrl());
        // Clears anything recorded during the game's start so counts below begin at zero.
        server.trackedEvents.clear();
    }

    /** The game's ids start tracking, and the server's config switches it on. */
    private void startTracking() throws InterruptedException {
        MyUnityToAndroid.Instance.setSDKParams("{\"appId\":\"1001\",\"channelId\":\"7\",\"serverId\":\"s1\",\"merchantId\":\"m1\"}");
        // Track.isOpenLocal flips only after the params are applied and the server's config reply
        // is handled.
        await(() -> Track.isOpenLocal);
    }

    private Set<String> trackedTypes() {
        return server.trackedEvents.stream().map(e -> e.get("track_type").getAsString()).collect(Collectors.toSet());
    }

    @Test
    public void eachEventKindReachesTheCollectorOnceTheConfigIsApplied() throws Exception {
        Map<String, String> params = Collections.singletonMap("level", "3");
        // Sent before tracking is on; the empty check after startTracking shows it was dropped
        // rather than queued.
        MyUnityToAndroid.Instance.sendGameEvent("level_up", "{\"params\":{\"level\":\"3\"}}");
        startTracking();
        assertTrue(server.trackedEvents.isEmpty());
        // These values come from the server's track config and are copied onto the connect manager
        // and Track.
        assertEquals("1", connect.isEncrypt);
        assertEquals(35, connect.androidPercent);
        assertEquals(3, connect.strategy.length());
        assertTrue(connect.getTrackConfig(game));
        assertTrue(Track.isEncrypt);
        assertEquals("1001", Track.appId);

        MyUnityToAndroid.Instance.sendGameEvent("level_up", "{\"params\":{\"level\":\"3\"}}");
        // Exactly one event proves the earlier level_up was not delivered late.
        await(() -> server.trackedEvents.size() == 1);
        JsonObject event = server.trackedEvents.get(0);
        assertEquals("custom", event.get("track_type").getAsString());
        assertEquals("level_up", event.get("action_id").getAsString());
        assertEquals("3", event.getAsJsonObject("params").get("level").getAsString());
        assertEquals("m1", event.getAsJsonObject("common").get("merchant_id").getAsString());
        assertTrue(event.get("time").getAsString().matches("\\d+"));
        // The latest payload is kept per action id; an id never sent gives an empty string, not
        // null.
        assertTrue(connect.getLatestBeanInfo(game, "level_up").contains("\"level\":\"3\""));
        assertEquals("", connect.getLatestBeanInfo(game, "never_sent"));

        // Eight reports of different kinds plus the earlier custom event give the nine events
        // awaited below, one per track_type.
        connect.reportPageViewEvent(false, "p", "page", "a", "view", params);
        connect.reportClickEvent(false, "p", "page", "a", "click", params);
        connect.reportSystemEvent(false, "p", "page", "a", "system", params);
        connect.reportFlutterEvent(false, "p", "page", "a", "flutter", params);
        // The last two numbers are start and end; the exposure event's duration is their
        // difference, 3000 - 1000 = 2000.
        connect.reportExposureEvent(false, "p", "page", "a", "seen", params, 1000, 3000);
        connect.reportPageViewH5Event(false, "p", "page", "a", "h5", "https://example.com/", "0", params);
        connect.reportClickH5Event(false, "p", "page", "a", "h5click", params);
        connect.reportExposureH5Event(false, "p", "page", "a", "h5seen", "https://example.com/", "0", params, 1000, 3000);
        await(() -> server.trackedEvents.size() == 9);
        assertEquals(new HashSet<>(Arrays.asList("custom", "pv", "click", "system", "flutter_custom", "exposure",
                "h5_pv", "h5_click", "h5_exposure")), trackedTypes());
        JsonObject exposure = server.trackedEvents.stream().filter(e -> "exposure".equals(e.get("track_type").getAsString()))
                .findFirst().get();
        assertEquals("2000", exposure.getAsJsonObject("params").get("duration").getAsString());
    }

    @Test
    public void loginIdIsStoredAndOaidRelayed() throws Exception {
        startTracking();
        // Logging in player01 makes the server answer uid 10001, which Track keeps in memory and
        // LoginId persists.
        Screens.login(game, "player01", "secret01");
        assertEquals("10001", Track.user_id);
        assertEquals("10001", new LoginId().get());
        MyUnityToAndroid.Instance.sendGameEvent("level_up", "{}");
        await(() -> !server.trackedEvents.isEmpty());
        assertEquals("10001", server.trackedEvents.get(0).getAsJsonObject("common").get("user_id").getAsString());

        // A one-slot array lets the callback lambda store the id, since captured locals must be
        // effectively final.
        String[] oaid = new String[1];
        connect.getOaid(game, id -> oaid[0] = id);
        await(() -> oaid[0] != null);
        assertFalse(oaid[0].isEmpty());
    }
}
