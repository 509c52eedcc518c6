/*
 * Holds one process-wide Context in a static field; getGlobeContext returns null until
 * setGlobeContext has been called.
 */
package com.base.track.constants;

import android.content.Context;

/**
 * The application the tracking works in.
 */
public class GlobeContext {
    private static Context context;

    public static void setGlobeContext(Context context) {
        GlobeContext.context = context;
    }

    public static Context getGlobeContext() {
        return context;
    }
}
