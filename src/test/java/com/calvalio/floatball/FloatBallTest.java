/*
 * Robolectric tests of the floating ball that a logged-in GameActivity shows over its content
 * view. The ball follows the activity through pause and resume, snaps to a screen edge after a
 * drag, and on a tap opens FloatingMenuFragment beside it. Menu rows are found by tag and clicked.
 * Screen capture goes through the HookActivityResult fragment, whose consent and permission
 * callbacks the tests call by hand. The ball always comes from the shared FloatingManager, so
 * helpers fetch it each time, and the main looper is idled after each step so posted work runs
 * before the asserts.
 */
package com.calvalio.floatball;

import static com.calvalio.Screens.await;
import static com.calvalio.Screens.login;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.EvmeNex.BOG2.pangu.core.GameActivity;
import com.calvalio.Screens;
import com.calvalio.base.service.CaptureService;
import com.calvalio.base.utils.HookActivityResult;
import com.calvalio.floatball.activity.FloatingMenuFragment;
import com.calvalio.floatball.customerservice.CustomerServiceFragment;
import com.calvalio.floatball.widget.FloatBallLayout;
import com.calvalio.floatball.widget.FloatingRecordCountdownLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {

    private ActivityController<GameActivity> controller;
    private GameActivity game;
    private Application app;

    @Before
    public void setUp() throws Exception {
        controller = Screens.startGameController();
        game = controller.get();
        app = RuntimeEnvironment.getApplication();
        // Robolectric creates CaptureService and registers it as the binder that bindService
        // returns for its component name, so the capture code binds to a live service rather than
        // getting no connection.
        CaptureService service = Robolectric.setupService(CaptureService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CaptureService.class),
                service.onBind(new Intent()));
        // The tests read isRecording through a fresh CaptureService, so the flag is shared across
        // instances and would otherwise carry over from an earlier test.
        CaptureService.setRecording(false);
        login(game, "player01", "secret01");
        // Pausing and resuming after login runs the resume path with a logged-in user; the first
        // test expects the ball to be on the content view right after this.
        controller.pause().resume();
    }

    private FloatBallLayout ball() {
        return FloatingManager.get().getBall();
    }

    /**
     * Sends one event at (x, y) in the ball's root view coordinates, with down time and event time
     * both now and no meta state; it is dispatched to the root view, so the coordinates are not
     * screen positions.
     */
    private void touch(int action, float x, float y) {
        View root = ball().mRootFloatView;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private void tapBall() {
        touch(MotionEvent.ACTION_DOWN, 5, 5);
        // Idling between down and up lets anything the down posts run before the up arrives.
        ShadowLooper.idleMainLooper();
        touch(MotionEvent.ACTION_UP, 5, 5);
        ShadowLooper.idleMainLooper();
    }

    /** Where the ball is drawn on the screen once its snaps are over and it is laid out. */
    private int[] drawn() {
        // Three seconds of main-looper time pass so delayed snaps and the half-hide finish before
        // the position is read; the drag test relies on this wait even though it ignores the
        // returned place.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        int[] place = new int[2];
        ball().mRootFloatView.getLocationOnScreen(place);
        return place;
    }

    /** A tap leaves the ball where it is drawn and opens the menu on its side; back shows it there again. */
    private void tapLeavesTheBallInPlace() {
        int[] place = drawn();
        tapBall();
        FrameLayout.LayoutParams at = (FrameLayout.LayoutParams) menu().layoutMenu.getLayoutParams();
        // The menu must open on the ball's half of the screen. For a screen width of 720 and a
        // ball drawn at x 700, the ball is in the right half (700 > 360), so the menu's centre,
        // leftMargin plus half its width, must also be past 360.
        assertEquals(place[0] > ball().mScreenWidth / 2, at.leftMargin + at.width / 2 > ball().mScreenWidth / 2);
        assertEquals(3, menu().layoutOne.getChildCount());
        menu().onKeyBackEvent();
        assertEquals(View.VISIBLE, ball().getVisibility());
        // After back, the ball must be drawn at the same screen spot as before the tap, so opening
        // the menu neither moves nor re-snaps it.
        assertArrayEquals(place, drawn());
    }

    private FloatingMenuFragment menu() {
        return (FloatingMenuFragment) game.getFragmentManager().findFragmentByTag(FloatingMenuFragment.TAG);
    }

    private void pick(String item) {
        ViewGroup row = menu().layoutOne.findViewWithTag(item);
        // Clicks the first child of the row tagged with the item text, then idles so the menu's
        // reaction runs.
        row.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
    }

    private HookActivityResult hook() {
        return (HookActivityResult) game.getFragmentManager().findFragmentByTag("HookActivityResult");
    }

    /** Answers the screen-capture consent that the last menu item asked for. */
    private void consent(int resultCode) {
        // The consent request must already have started an activity for result; taking it from the
        // shadow also consumes it. The answer then goes straight to the hook fragment under its
        // own request code.
        assertNotNull(shadowOf(game).getNextStartedActivityForResult());
        hook().onActivityResult(HookActivityResult.REQUEST_CODE, resultCode, new Intent());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void ballFollowsTheLoginDragsSnapsHalfHidesAndOpensTheMenu() {
        assertSame(game.findViewById(android.R.id.content), ball().getParent());
        // The ball is detached when the activity pauses and attached again on resume.
        controller.pause();
        assertNull(ball().getParent());
        controller.resume();
        FloatBallLayout ball = ball();
        assertNotNull(ball.getParent());

        tapLeavesTheBallInPlace();

        // A drag into the right half ends drawn at the right edge; a frame passes after the down.
        touch(MotionEvent.ACTION_DOWN, 5, 5);
        // Event times come from the looper clock, so this idle is what puts time between the down
        // and the move.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        touch(MotionEvent.ACTION_MOVE, 185, 95);
        touch(MotionEvent.ACTION_UP, 185, 95);
        drawn();
        // The snapped ball's right edge equals the screen width, and its icon becomes the
        // right-edge picture.
        assertEquals(ball.mScreenWidth, ball.getRight());
        assertEquals(ball.mEdgeStaticPicIDRight, shadowOf(ball.mIvFloatLogo.getDrawable()).getCreatedFromResId());
        // The margin is kept to show that pause and resume keep the same ball at the same place.
        int left = ball.mWmParams.leftMargin;

        controller.pause().resume();
        assertSame(ball, ball());
        assertEquals(left, ball().mWmParams.leftMargin);
        tapLeavesTheBallInPlace();
    }

    @Test
    public void screenshotIsSavedAndCustomerServiceBringsTheBallBack() {
        // Both permissions are granted up front so capture goes on to the consent step; the StatFs
        // numbers give the external files directory 90000 free blocks of 100000.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        ShadowStatFs.registerStats(game.getExternalFilesDir(null), 100000, 90000, 90000);
        tapBall();
        pick("截屏");
        consent(Activity.RESULT_OK);
        // A granted consent writes exactly one non-empty file into the screenshot folder under the
        // external files directory, and the ball comes back.
        File[] shots = new File(game.getExternalFilesDir(null), "screenshot").listFiles();
        assertEquals(1, shots.length);
        assertTrue(shots[0].length() > 0);
        assertEquals(View.VISIBLE, ball().getVisibility());

        tapBall();
        pick("截屏");
        // A refused consent ends with the cancel toast.
        consent(Activity.RESULT_CANCELED);
        assertEquals("操作已取消", ShadowToast.getTextOfLatestToast());

        tapBall();
        pick("客服");
        CustomerServiceFragment service = (CustomerServiceFragment) game.getFragmentManager()
                .findFragmentByTag(CustomerServiceFragment.class.getSimpleName());
        assertTrue(shadowOf(service.webView).getLastLoadedUrl().endsWith("web/customer_service.html"));
        // While the customer service page is open, the ball and its menu are not both up; back on
        // that page shows the ball again.
        assertFalse(ball().isShown() && ball().getVisibility() == View.VISIBLE && menu() != null);
        service.onKeyBackEvent();
        assertEquals(View.VISIBLE, ball().getVisibility());
    }

    @Test
    public void recordingCountsDownRecordsAndStops() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        ShadowStatFs.registerStats(game.getExternalFilesDir(null), 100000, 90000, 90000);
        tapBall();
        pick("录屏");
        consent(Activity.RESULT_OK);
        // Four seconds let the countdown overlay run out; by then no child of the content view is
        // a FloatingRecordCountdownLayout and recording has begun.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        ViewGroup content = game.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            assertFalse(content.getChildAt(i) instanceof FloatingRecordCountdownLayout);
        }
        assertTrue(new CaptureService().isRecording());

        tapBall();
        // While recording, the record row carries a different tag, and the screenshot row refuses
        // with a toast.
        assertNotNull(menu().layoutOne.findViewWithTag("录屏中"));
        pick("截屏");
        assertEquals("录屏中，操作失败", ShadowToast.getTextOfLatestToast());
        menu().onKeyBackEvent();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, ball().getVisibility());

        tapBall();
        // Picking the recording row stops the recording.
        pick("录屏中");
        assertFalse(new CaptureService().isRecording());
    }

    @Test
    public void deniedStorageOffersTheSettings() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapBall();
        pick("截屏");
        // The denial is fed to the hook fragment the way the system's permission callback would
        // deliver it. The fragment then shows a dialog whose positive button opens this app's
        // details page in the system settings, and the ball stays visible.
        hook().onRequestPermissionsResult(HookActivityResult.REQUEST_CODE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent settings = shadowOf(game).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(View.VISIBLE, ball().getVisibility());
    }
}
