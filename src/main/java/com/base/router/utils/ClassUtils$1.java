package com.base.router.utils;

import com.base.autopathbase.ChangeQuickRedirect;

import java.util.Set;
import java.util.concurrent.CountDownLatch;

// Field names are read by the native run() implementation
public final class ClassUtils$1 implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final String val$path;
    public final String val$packageName;
    public final Set val$classNames;
    public final CountDownLatch val$parserCtl;

    /**
     * The arguments are stored as given, with no copies and no null checks. The result set and the
     * latch are the caller's own objects.
     */
    public ClassUtils$1(String path, String packageName, Set classNames, CountDownLatch parserCtl) {
        this.val$path = path;
        this.val$packageName = packageName;
        this.val$classNames = classNames;
        this.val$parserCtl = parserCtl;
    }

    @Override
    public native void run();
}
