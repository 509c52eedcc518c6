/*
 * Counts the started activities and logs only when the count leaves zero or returns to it; nothing
 * else reads this state.
 */
package com.EvmeNex.BOG2.pangu.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

/**
 * Follows the started activities to tell when the app goes to the foreground or the background.
 */
public class AppStateListener implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "---AppStateListener";

    /**
     * Counts activities started and not yet stopped. When moving between two activities, the new
     * one starts before the old one stops, so the count stays above zero and no background is
     * logged in between.
     */
    private int startedCount;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old count, so only the step from 0 to 1 logs foreground.
        if (startedCount++ == 0) {
            Log.d(TAG, "app foreground");
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The pre-decrement compares the new count, so only the step from 1 to 0 logs background.
        if (--startedCount == 0) {
            Log.d(TAG, "app background");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
