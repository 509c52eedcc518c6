/*
 * Exercises the share library end to end inside a Robolectric game activity: the chooser window,
 * direct platform shares, logins, the screenshot share dialogs and the file and bitmap helpers.
 * Each test gets the share service by its router path, and every share result goes through one
 * shared listener that appends a "media code [message]" line to outcomes, so assertions read
 * results by index in call order. A platform counts as installed only after installApp registers
 * an activity for its intent, which is how one test drives the same platform from failure to
 * success. The local server records click and result tracking events that the tests wait for.
 */
package com.base.socializelib;

import static com.calvalio.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.EvmeNex.BOG2.pangu.core.GameActivity;
import com.base.router.launcher.Router;
import com.base.socializelib.config.SharePlatform;
import com.base.socializelib.interfcace.ILoginListener;
import com.base.socializelib.interfcace.ShareLisener;
import com.base.socializelib.login.BaseLoginParam;
import com.base.socializelib.share.shareparam.ShareImage;
import com.base.socializelib.share.shareparam.ShareParamImage;
import com.base.socializelib.ui.page.ShareWindow;
import com.base.socializelib.utils.BitmapUtil;
import com.base.socializelib.utils.FileUtil;
import com.calvalio.Screens;
import com.calvalio.base.UrlConfig;
import com.calvalio.server.SdkServer;
import com.dorrelix.service.ShareService;
import com.dorrelix.ui.ShareDialogActivity;
import com.dorrelix.ui.ShareDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private GameActivity game;
    private SdkServer server;
    private ShareService shareService;
    /**
     * One entry per callback in the order they arrive, so index 0 is the first share's result;
     * nothing clears it within a test.
     */
    private final List<String> outcomes = new ArrayList<>();
    /**
     * Success and cancel record "media code"; failure also appends the message, e.g. "QQ 202 QQ is
     * not installed".
     */
    private final ShareLisener listener = new ShareLisener() {
        @Override
        public void onSuccess(String media, int code) {
            outcomes.add(media + " " + code);
        }

        @Override
        public void onFailure(String media, int code, String msg) {
            outcomes.add(media + " " + code + " " + msg);
        }

        @Override
        public void onCancel(String media, int code) {
            outcomes.add(media + " " + code);
        }
    };

    @Before
    public void setUp() throws Exception {
        game = Screens.startGame();
        server = SdkServer.start(UrlConfig.getBaseUrl());
        shareService = (ShareService) Router.getInstance().build("/gsc_share_library/ShareService").navigation();
        // The socialize config and the service's share config load in the background; the chooser
        // and dialogs build their rows from them, so every test would see empty rows without this
        // wait.
        await(() -> SocializeAPI.msocializeconfig != null && shareService.getShareConfig() != null);
    }

    /**
     * Writes a 20 by 20 solid red PNG at full quality; every call overwrites the same shot.png in
     * the files directory.
     */
    private File screenshot() throws IOException {
        File file = new File(game.getFilesDir(), "shot.png");
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private ShareParamImage image() throws IOException {
        ShareParamImage param = new ShareParamImage("截图", 0, 0);
        param.setImage(new ShareImage(screenshot()));
        return param;
    }

    /**
     * Registers a resolver entry for exactly this intent, so package-manager queries with a
     * matching intent find an activity; the package and class names are arbitrary.
     */
    private void installApp(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "some.app";
        info.activityInfo.name = "ShareActivity";
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void chooserListsTheConfiguredPlatformsAndSharesThePick() throws Exception {
        // Sharing without a platform starts the chooser as the game's next activity, and building
        // it from that intent runs its full lifecycle.
        shareService.share(game, image(), listener);
        ShareWindow window = Robolectric.buildActivity(ShareWindow.class, shadowOf(game).getNextStartedActivity())
                .setup().get();
        // One child per configured platform; the expected count of four comes from the config the
        // server returns.
        assertEquals(4, window.horizontalScrollView.getChildCount());
        ImageView qq = window.horizontalScrollView.findViewWithTag("qq");
        // The tile's icon loads in the background, so the test waits for the bitmap before
        // clicking.
        await(() -> qq.getDrawable() instanceof BitmapDrawable);

        qq.performClick();
        ShadowLooper.idleMainLooper();
        // No activity resolves the share intent yet, so the pick fails with code 202 and a
        // not-installed message instead of starting anything.
        assertEquals("QQ 202 QQ is not installed", outcomes.get(0));
        // The pick is reported to the server as a tracking event whose module is "click", whatever
        // its outcome.
        await(() -> server.trackedEvents.stream().anyMatch(e -> e.get("module").getAsString().equals("click")));

        Intent qqSend = new Intent(Intent.ACTION_SEND).setPackage("com.tencent.mobileqq").setType("image/*");
        // With a resolver for this package and image type registered, the same pick now succeeds
        // with 200.
        installApp(qqSend);
        shareService.share(game, image(), listener);
        ShareWindow again = Robolectric.buildActivity(ShareWindow.class, shadowOf(game).getNextStartedActivity())
                .setup().get();
        again.horizontalScrollView.findViewWithTag("qq").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("QQ 200", outcomes.get(1));

        shareService.share(game, image(), listener);
        ShareWindow cancelled = Robolectric.buildActivity(ShareWindow.class, shadowOf(game).getNextStartedActivity())
                .setup().get();
        // Cancelling reports an empty media name with code 201 and closes the window.
        cancelled.cancle_bt.performClick();
        assertEquals(" 201", outcomes.get(2));
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void directDynamicAndLoginSharesReportTheirOutcome() throws Exception {
        shareService.share(game, SharePlatform.WEIXIN, image(), listener);
        // Idling the main looper is enough here because the failure is posted there, unlike the
        // dynamic share below, which needs await.
        ShadowLooper.idleMainLooper();
        assertEquals("WEIXIN 202 WeChat is not installed", outcomes.get(0));
        assertFalse(SocializeAPI.getInstance().isSupportWeCha(game));

        shareService.share(game, SharePlatform.DYNAMIC, image(), listener);
        await(() -> outcomes.size() == 2);
        assertEquals("DYNAMIC 202 the feed app is not installed", outcomes.get(1));
        // The dynamic share resolves this custom action rather than ACTION_SEND, so registering it
        // is what turns 202 into 200.
        installApp(new Intent("com.bilibili.bplus.followingshare.action.SHARE"));
        shareService.share(game, SharePlatform.DYNAMIC, image(), listener);
        await(() -> outcomes.size() == 3);
        assertEquals("DYNAMIC 200", outcomes.get(2));
        // A successful dynamic share is also tracked, with page "DYNAMIC" and result "1".
        await(() -> server.trackedEvents.stream().anyMatch(e -> e.get("page").getAsString().equals("DYNAMIC")
                && e.getAsJsonObject("params").get("result").getAsString().equals("1")));

        List<String> logins = new ArrayList<>();
        ILoginListener login = new ILoginListener() {
            @Override
            public void onSuccess(String media, int code, Map<String, String> data) {
                logins.add(media + " " + code);
            }

            @Override
            public void onFailure(String media, int code, String msg) {
                logins.add(media + " " + code + " " + msg);
            }

            @Override
            public void onCancel(String media, int code) {
                logins.add(media + " " + code);
            }
        };
        // Only two results arrive for three logins: "weixin" reports as "WEIXIN" with 202, "qq"
        // keeps its lower-case name and is refused, and the empty name produces no callback at
        // all.
        SocializeAPI.getInstance().login(game, new BaseLoginParam("weixin"), login);
        SocializeAPI.getInstance().login(game, new BaseLoginParam("qq"), login);
        SocializeAPI.getInstance().login(game, new BaseLoginParam(""), login);
        assertEquals(List.of("WEIXIN 202 WeChat is not installed", "qq 202 login is not supported"), logins);
    }

    @Test
    public void screenshotDialogsBuildTheirRowsFromTheConfig() throws Exception {
        File shot = screenshot();
        // The route yields a DialogFragment; notice and path are passed as string extras, and path
        // must name an existing image file.
        DialogFragment dialog = (DialogFragment) Router.getInstance().build("/share/share_image_dialog")
                .withString("notice", "截屏已保存").withString("path", shot.getAbsolutePath()).navigation();
        dialog.show(game.getFragmentManager(), "share");
        ShadowLooper.idleMainLooper();
        ShareDialogFragment fragment = (ShareDialogFragment) dialog;
        assertEquals(4, fragment.trTop.getChildCount());
        // Registered after the dialog is shown but before the click, so the first tile's share
        // resolves; the dialog then dismisses itself and an ACTION_SEND activity is started.
        installApp(new Intent(Intent.ACTION_SEND).setPackage("com.tencent.mobileqq").setType("image/*"));
        fragment.trTop.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(game.getFragmentManager().findFragmentByTag("share"));
        assertEquals(Intent.ACTION_SEND, shadowOf(game).getNextStartedActivity().getAction());

        // Opening the dialog through the service starts an activity instead of a fragment, with
        // the same four-tile row.
        shareService.openShareDialog(game, "分享截图", shot.getAbsolutePath());
        ShareDialogActivity activity = Robolectric.buildActivity(ShareDialogActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        assertEquals(4, activity.trTop.getChildCount());
        // The close view is found by resource name at runtime, since its id is not referenced as a
        // constant here.
        activity.findViewById(activity.getResources().getIdentifier("fl_close", "id", game.getPackageName())).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fileAndBitmapUtilitiesCopyWriteSaveAndCompress() throws Exception {
        File source = screenshot();
        File copy = new File(game.getCacheDir(), "copies/shot.png");
        FileUtil.copyFile(source, copy);
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(source.toPath()), Files.readAllBytes(copy.toPath())));
        try {
            // A missing source must throw IOException; the AssertionError is not an IOException,
            // so it escapes the catch and fails the test if copying succeeds.
            FileUtil.copyFile(new File(game.getCacheDir(), "none.png"), copy);
            throw new AssertionError("a missing source must not copy");
        } catch (IOException expected) {
        }

        // The bytes directory does not exist beforehand, so the length check also relies on
        // byteArray2File creating it.
        FileUtil.byteArray2File(new byte[]{1, 2, 3}, new File(game.getCacheDir(), "bytes").getPath(), "b.bin");
        assertEquals(3, new File(game.getCacheDir(), "bytes/b.bin").length());
        // Null data must leave no file behind.
        FileUtil.byteArray2File(null, game.getCacheDir().getPath(), "null.bin");
        assertFalse(new File(game.getCacheDir(), "null.bin").exists());

        // Decoding the returned file proves a valid image was written, not just a path returned.
        File saved = BitmapUtil.saveBitmapToExternal(BitmapFactory.decodeFile(source.getPath()), Environment.DIRECTORY_PICTURES);
        assertNotNull(BitmapFactory.decodeFile(saved.getPath()));

        Bitmap big = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        assertNotNull(BitmapUtil.bmpToByteArray(big, 1, false));

        // A fixed seed keeps the noise reproducible; random pixels barely compress, so a 250 by
        // 250 image is well over the 200000-byte check, while raw pixels alone take 250000 bytes.
        int[] noise = new java.util.Random(1).ints(250 * 250).toArray();
        File png = new File(game.getCacheDir(), "noise.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(noise, 250, 250, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // compressFile writes its result to temp.png in the cache directory and must bring it to
        // at most the 20000-byte limit.
        File compressed = BitmapUtil.compressFile(game, png.getPath(), 20000);
        assertEquals(new File(game.getCacheDir(), "temp.png"), compressed);
        assertTrue(png.length() > 200000 && compressed.length() <= 20000);
    }
}
