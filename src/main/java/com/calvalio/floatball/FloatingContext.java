/*
 * Holds one Application in a static field so that the float ball can be built without an activity
 * context. get returns null until set has run, and a later set replaces the earlier value.
 */
package com.calvalio.floatball;

import android.app.Application;

/**
 * The application the float ball and its menu are made in.
 */
public class FloatingContext {

    private static Application application;

    public static void set(Application application) {
        FloatingContext.application = application;
    }

    public static Application get() {
        return application;
    }
}
