/*
 * Counts the started activities for the APM; Skynet.init registers it, and isAppForeground is true
 * while at least one activity is started.
 */
package com.base.apm;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Whether one of the app's activities is started.
 */
public enum AppActiveSkynetDelegate implements Application.ActivityLifecycleCallbacks {
    INSTANCE;

    private int started;

    public boolean isAppForeground() {
        return started > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Clamped at zero, so a stop without a matching start, for example from an activity
        // started before registration, cannot make the count negative.
        started = Math.max(0, started - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
