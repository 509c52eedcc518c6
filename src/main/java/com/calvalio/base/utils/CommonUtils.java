/*
 * Tracks the activity in front by listening to the application's activity lifecycle. It also keeps
 * the activity that started the SDK, holds a flag about the init agreement, and masks phone
 * numbers for display. init must run first. It stores the given activity in both slots and
 * registers the listener once per Application.
 */
package com.calvalio.base.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The activity in front, for the SDK's dialogs, and the outcome of the init agreement.
 */
public class CommonUtils {

    /** Set when the init agreement's result could not be read. */
    public static boolean isAgreementFailed;

    /**
     * Follows resumes. It may be null after the front activity is destroyed and before another one
     * resumes.
     */
    private static Activity currentActivity;
    /**
     * Set only by init and never cleared.
     */
    private static Activity hostActivity;
    /**
     * The application whose callbacks are registered. Comparing against it stops a second init
     * from adding a second listener.
     */
    private static Application tracked;

    /**
     * Starts following the app's activities, beginning with the one given.
     */
    public static void init(Activity activity) {
        currentActivity = activity;
        hostActivity = activity;
        // A repeated init with the same application only resets the two activities.
        if (tracked == activity.getApplication()) {
            return;
        }
        tracked = activity.getApplication();
        tracked.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
                currentActivity = a;
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                // Clears only when the destroyed activity is still the current one, so a late
                // destroy of an older screen leaves the newer one in place.
                if (currentActivity == a) {
                    currentActivity = null;
                }
            }
        });
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * The game's activity, which started the SDK.
     */
    public static Activity getHostActivity() {
        return hostActivity;
    }

    public static Application getApplication() {
        return tracked;
    }

    /**
     * A phone number with its middle hidden ("138****0004"); anything shorter than 7 stays as it
     * is.
     */
    public static String formatMobilphone(String account) {
        // Null comes back as null.
        if (account == null || account.length() < 7) {
            return account;
        }
        // "13800000004" keeps "138" and "0004". A 7-character "1234567" gives "123****4567",
        // because the kept ends overlap.
        return account.substring(0, 3) + "****" + account.substring(account.length() - 4);
    }
}
