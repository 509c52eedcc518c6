package com.base.apm.jcrash;

import com.base.autopathbase.ChangeQuickRedirect;

public class SkynetUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Handler given at construction, stored as is with no null check.
     */
    public Thread.UncaughtExceptionHandler originHandler;

    public SkynetUncaughtExceptionHandler(Thread.UncaughtExceptionHandler handler) {
        originHandler = handler;
    }

    @Override
    public native void uncaughtException(Thread t, Throwable e);
}
