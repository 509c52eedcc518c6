/*
 * Starts a single background looper thread named "skynet" on the first request and gives every
 * caller the same Handler posting to it.
 */
package com.base.apm.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The APM's background thread.
 */
public class SkynetHandlerThread {

    private static Handler handler;

    public static synchronized Handler getDefaultHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("skynet");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }
}
