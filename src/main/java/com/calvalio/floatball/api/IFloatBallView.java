/*
 * Callback surface that FloatBallLayout uses to reach its owner, FloatingManager.
 */
package com.calvalio.floatball.api;

import android.view.WindowManager;

/**
 * What the float ball reports to its owner.
 */
public interface IFloatBallView {

    WindowManager getWindowManager();

    void onConfigurationChanged();

    /**
     * status says what happened; the four numbers are the ball's bounds in pixels, used to place
     * the menu.
     */
    void setFloatStatus(int status, int left, int top, int right, int bottom);
}
