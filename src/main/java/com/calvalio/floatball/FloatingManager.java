/*
 * Keeps a single float ball for the app and moves it between activities. show rebuilds the ball
 * when the activity changes and attaches it to that activity's content view, and hide detaches it.
 * The ball reports back through IFloatBallView with size changes and taps. A tap opens
 * FloatingMenuFragment and hides the ball until a dialog brings it back through setBallVisibility.
 * Screen size and the current FloatingBean sit in public fields for other classes to read.
 */
package com.calvalio.floatball;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.floatball.activity.FloatingMenuFragment;
import com.calvalio.floatball.api.IFloatBallView;
import com.calvalio.floatball.bean.FloatingBean;
import com.calvalio.floatball.widget.FloatBallLayout;

/**
 * Puts the float ball over the game's screen and opens its menu when the ball is tapped.
 */
public class FloatingManager implements IFloatBallView {

    /**
     * Created eagerly, so every caller shares one ball, one activity reference and one set of
     * sizes.
     */
    private static final FloatingManager instance = new FloatingManager();

    /**
     * Pixel sizes from the activity's display metrics, read again on every configuration change.
     */
    public int mScreenWidth;
    public int mScreenHeight;
    public FloatingBean floatingBean;
    /**
     * The activity the ball was last built for; when show gets a different one, the ball is
     * rebuilt.
     */
    private Activity activity;
    private FloatBallLayout ball;

    public static FloatingManager get() {
        return instance;
    }

    /**
     * Shows the ball over the activity's content, where it was last left on that screen.
     */
    public void show(Activity activity) {
        // For the same activity the existing ball is reused and keeps its place. For a new one,
        // the old ball is detached from the previous screen and dropped before a fresh ball is
        // made.
        if (this.activity != activity) {
            hide();
            ball = null;
            this.activity = activity;
            mScreenWidth = activity.getResources().getDisplayMetrics().widthPixels;
            mScreenHeight = activity.getResources().getDisplayMetrics().heightPixels;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
            // The ball starts at the left edge a third of the way down; for a height of 1920 the
            // top margin is 640.
            params.topMargin = mScreenHeight / 3;
            // Built on the application from FloatingContext rather than on the activity, so
            // FloatingContext.set has to have run before the first show.
            ball = new FloatBallLayout(FloatingContext.get(), params, mScreenWidth, mScreenHeight);
            ball.setViewListener(this);
            ball.setScreenWH(mScreenWidth, mScreenHeight);
            ball.setRootViewWH(mScreenWidth, mScreenHeight);
        }
        // Added only when it has no parent, so calling show again on the same screen does not add
        // the view twice; addView throws for a child that already has a parent.
        if (ball.getParent() == null) {
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(ball, ball.mWmParams);
        }
        // Re-read from the config on every show, so menu options follow the latest config.
        floatingBean = GSCBaseConfig.getInstance().getFloatBall();
        ball.show();
    }

    /**
     * Takes the ball off the screen it is on; it comes back at the same place.
     */
    public void hide() {
        // Only detaches the view; ball and activity are kept, so a later show on the same activity
        // re-adds the same ball object.
        if (ball != null && ball.getParent() != null) {
            ((ViewGroup) ball.getParent()).removeView(ball);
        }
    }

    public FloatBallLayout getBall() {
        return ball;
    }

    public void setBallVisibility(boolean visible, boolean hideFirst) {
        // Before the first show there is no ball, and the call does nothing.
        if (ball == null) {
            return;
        }
        if (visible) {
            ball.show();
        } else {
            ball.hide();
        }
    }

    public void addCustomView(View view) {
        // Goes to whatever activity is current now, centred, which need not be the one holding the
        // ball.
        Activity current = CommonUtils.getCurrentActivity();
        ((ViewGroup) current.findViewById(android.R.id.content)).addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void removeCustomView(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public WindowManager getWindowManager() {
        // Needs show to have run first, since activity is null until then.
        return activity.getWindowManager();
    }

    @Override
    public void onConfigurationChanged() {
        // Only the screen size is refreshed on the ball; the root view size given in show stays as
        // it was.
        mScreenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        ball.setScreenWH(mScreenWidth, mScreenHeight);
    }

    /**
     * A tap on the ball (STATUS_POP) opens the menu at the ball and hides the ball meanwhile.
     */
    @Override
    public void setFloatStatus(int status, int left, int top, int right, int bottom) {
        // Other statuses are ignored, as are taps arriving before any show.
        if (status != FloatBallLayout.STATUS_POP || activity == null) {
            return;
        }
        FloatingMenuFragment menu = new FloatingMenuFragment();
        // The menu opens at the ball's left and top edges in pixels.
        menu.marginL = left;
        menu.marginT = top;
        // The ball is hidden before the menu shows; the dialogs opened from the menu show it again
        // when they close.
        setBallVisibility(false, true);
        menu.show(CommonUtils.getCurrentActivity().getFragmentManager(), FloatingMenuFragment.TAG);
    }
}
