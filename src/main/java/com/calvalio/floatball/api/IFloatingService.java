/*
 * Narrow entry through which other SDK code shows or hides the float ball and finds the current
 * activity.
 */
package com.calvalio.floatball.api;

import android.app.Activity;

/**
 * The float ball as other parts of the SDK reach it.
 */
public interface IFloatingService {

    Activity currentActivity();

    void switchBallVisibility(boolean visible, boolean hideFirst);
}
