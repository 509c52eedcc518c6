/*
 * Runs the patch pipeline against the local server's patch config. The steps are: fetch the
 * config, match its strategy to the app version, package and OS, download the patch file, verify
 * it and apply it, writing each step to the default EventRecorder. Tests edit the server's first
 * strategy in place, so each change takes effect on the next config fetch. Applying a patch sets
 * Va.changeQuickRedirect, which changes what Va.uid returns.
 */
package com.calvalio.cobbler;

import static com.calvalio.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.base.deviceutils.utils.Va;
import com.calvalio.Screens;
import com.calvalio.base.UrlConfig;
import com.calvalio.cobbler.api.DefaultPatchApiImp;
import com.calvalio.cobbler.api.PatchApi;
import com.calvalio.cobbler.bean.Patch;
import com.calvalio.cobbler.data.EventRecorder;
import com.calvalio.cobbler.patch.PatchManager;
import com.calvalio.server.SdkServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PatchTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The default recorder's list is shared by every step, so setUp clears it and the tests read
     * the order of steps from it.
     */
    private final List<String> events = EventRecorder.defaultRecorder().events;
    private SdkServer server;
    private JsonObject strategy;

    @Before
    public void setUp() throws Exception {
        UrlConfig.init(app);
        server = SdkServer.start(UrlConfig.getBaseUrl());
        // A live reference into the server's config: edits to it change what later fetches return.
        strategy = server.config.getAsJsonObject("patch_config").getAsJsonArray("strategies").get(0).getAsJsonObject();
        events.clear();
        ShadowProcess.setUid(1000);
    }

    @After
    public void tearDown() {
        // Version 0.7.0 keeps the strategy from matching the 0.8.0 the tests ask for. Clearing the
        // redirect removes any applied patch before the next test.
        setAppVersion("0.7.0");
        Va.changeQuickRedirect = null;
    }

    private void setAppVersion(String version) {
        JsonArray versions = new JsonArray();
        versions.add(version);
        strategy.add("appVerList", versions);
    }

    @Test
    public void theGamesPatchIsDownloadedVerifiedAndAppliedAtStart() throws Exception {
        assertEquals("u0_a-9000", Va.uid());
        setAppVersion("0.8.0");
        Screens.startGame();
        await(() -> events.contains("patch_apply_success"));
        // On start, the cached patch file is checked first and fails; the patch is then
        // downloaded, verified and applied.
        assertEquals(Arrays.asList("config_net_success", "patch_verify", "patch_verify_error: " + new File(
                PatchManager.getPatchCacheDirPath(app, ""), "va_uid.jar").getPath(), "patch_download",
                "patch_download_success", "patch_verify", "patch_verify_success", "patch_apply", "patch_apply_success"), events);
        assertEquals("u0_a0", Va.uid());
    }

    @Test
    public void configMatchesThisDeviceAndFallsBackToTheCache() throws Exception {
        Screens.startGame();
        DefaultPatchApiImp api = new DefaultPatchApiImp();
        // The version list doesn't hold 0.8.0 yet, so nothing matches. Afterwards, a different
        // package, or the OS operator set to <= or in, also removes the match.
        assertTrue(api.getPatchConfig("0.8.0", app.getPackageName(), "0.8.0").isEmpty());
        setAppVersion("0.8.0");
        assertEquals(1, api.getPatchConfig("0.8.0", app.getPackageName(), "0.8.0").size());
        assertTrue(api.getPatchConfig("0.8.0", "com.other.game", "0.8.0").isEmpty());
        strategy.getAsJsonObject("osStrategy").addProperty("op", "<=");
        assertTrue(api.getPatchConfig("0.8.0", app.getPackageName(), "0.8.0").isEmpty());
        strategy.getAsJsonObject("osStrategy").addProperty("op", "in");
        assertTrue(api.getPatchConfig("0.8.0", app.getPackageName(), "0.8.0").isEmpty());
        strategy.getAsJsonObject("osStrategy").addProperty("op", ">=");
        Patch patch = api.getPatchConfig("0.8.0", app.getPackageName(), "0.8.0").get(0);

        String configUrl = Cobbler.getInstance().configUrl();
        // A config URL the fetch fails on: the list fetched earlier comes back from the cache and
        // config_error is logged. The finally block restores the URL.
        Cobbler.getInstance().init(app, UrlConfig.getUrl("api/patch/gone"), Collections.emptyMap());
        try {
            List<Patch> cached = api.getPatchConfig("0.8.0", app.getPackageName(), "0.8.0");
            assertEquals(Collections.singletonList(patch), cached);
            assertTrue(events.get(events.size() - 1).startsWith("config_error"));
        } finally {
            Cobbler.getInstance().init(app, configUrl, Collections.emptyMap());
        }
        assertTrue(api.parseConfig("not json").isEmpty());
        assertTrue(events.get(events.size() - 1).startsWith("config_error"));
    }

    @Test
    public void aBadFileIsReplacedAndAPatchAppliedOnce() throws Exception {
        Screens.startGame();
        setAppVersion("0.8.0");
        DefaultPatchApiImp api = new DefaultPatchApiImp();
        Patch patch = api.getPatchConfig("0.8.0", app.getPackageName(), "0.8.0").get(0);
        List<Integer> progress = new ArrayList<>();
        File[] finished = new File[1];
        api.downloadPatch(patch.downloadUrl, patch.getPatchFile(), new PatchApi.PatchDownloadCallback() {
            public void onFinish(File patchFile) { finished[0] = patchFile; }
            public void onLoading(long current, long length, int percent) { progress.add(percent); }
            public void onError(Exception e) { }
        });
        await(() -> finished[0] != null);
        // The last progress value reported is 100.
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));

        // Content that fails the md5 check: verify logs the mismatch as the second event, then
        // downloads a good copy and applies it.
        Files.write(patch.getPatchFile().toPath(), "broken".getBytes());
        events.clear();
        PatchManager manager = new PatchManager();
        manager.verifyPatch(patch, api, EventRecorder.defaultRecorder());
        assertEquals("patch_verify_error: patch md5 does not match", events.get(1));
        await(() -> events.contains("patch_apply_success"));
        assertNotNull(Va.changeQuickRedirect);
        // A second verify of the same patch only logs that it has already been applied.
        manager.verifyPatch(patch, api, EventRecorder.defaultRecorder());
        assertEquals("patch_has_applied", events.get(events.size() - 1));

        patch.getPatchFile().delete();
        // With the file gone and a URL the server can't serve, the download fails and no file is
        // left behind.
        patch.downloadUrl = UrlConfig.getUrl("patch/none.jar");
        manager.verifyPatch(patch, api, EventRecorder.defaultRecorder());
        await(() -> events.get(events.size() - 1).startsWith("patch_download_failed"));
        assertFalse(patch.getPatchFile().exists());
    }
}
