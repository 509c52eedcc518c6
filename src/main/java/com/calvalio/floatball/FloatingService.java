/*
 * Adapts the float ball to IFloatingService: it gives the current activity from CommonUtils and
 * passes visibility changes to the shared FloatingManager.
 */
package com.calvalio.floatball;

import android.app.Activity;

import com.calvalio.base.utils.CommonUtils;
import com.calvalio.floatball.api.IFloatingService;

public class FloatingService implements IFloatingService {

    @Override
    public Activity currentActivity() {
        return CommonUtils.getCurrentActivity();
    }

    @Override
    public void switchBallVisibility(boolean visible, boolean hideFirst) {
        FloatingManager.get().setBallVisibility(visible, hideFirst);
    }
}
