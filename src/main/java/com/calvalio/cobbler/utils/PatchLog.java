/*
 * Thin wrappers over android.util.Log; stack traces are logged at warning level under the tag
 * Cobbler.
 */
package com.calvalio.cobbler.utils;

import android.util.Log;

public class PatchLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void printStackTrace(Throwable e) {
        Log.w("Cobbler", e);
    }
}
