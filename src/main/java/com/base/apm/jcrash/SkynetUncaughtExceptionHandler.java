/*
 * Turns an uncaught exception into a crash report before the previously installed handler sees it.
 * The constructor keeps the handler being wrapped. uncaughtException builds the issue on the
 * crashing thread, posts the send to the shared APM handler thread, and waits on a latch for that
 * send or the timeout before delegating.
 */
package com.base.apm.jcrash;

import com.base.apm.Skynet;
import com.base.apm.report.Issue;
import com.base.apm.util.SkynetHandlerThread;
import com.base.autopathbase.ChangeQuickRedirect;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SkynetUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Handler the crash is passed on to; when null, reporting is the last thing that happens.
     */
    public Thread.UncaughtExceptionHandler originHandler;

    public SkynetUncaughtExceptionHandler(Thread.UncaughtExceptionHandler handler) {
        originHandler = handler;
    }

    /**
     * Records the crash as a type-1 issue, waiting up to 2 s for it to be sent, then hands it on.
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        StringWriter stack = new StringWriter();
        e.printStackTrace(new PrintWriter(stack));
        Map<String, String> extensions = new HashMap<>();
        extensions.put("thread", t.getName());
        extensions.put("exception", String.valueOf(e));
        extensions.put("stack", stack.toString());
        Issue issue = new Issue();
        issue.setType(1);
        issue.setExtensions(extensions);
        // Counted down by the posted task once sendNow returns, letting the crashing thread know
        // the send has finished.
        CountDownLatch sent = new CountDownLatch(1);
        SkynetHandlerThread.getDefaultHandler().post(() -> {
            Skynet.sendNow(issue);
            sent.countDown();
        });
        try {
            // The boolean result is ignored, so a slow or stuck send only delays delegation by at
            // most the timeout.
            sent.await(2, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
            // Restores the interrupt flag cleared by await; delegation still follows.
            Thread.currentThread().interrupt();
        }
        if (originHandler != null) {
            originHandler.uncaughtException(t, e);
        }
    }
}
