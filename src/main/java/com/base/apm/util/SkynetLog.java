/*
 * Passes debug and warning messages straight to Android's Log under the caller's tag.
 */
package com.base.apm.util;

import android.util.Log;

public class SkynetLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
