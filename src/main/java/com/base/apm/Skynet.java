/*
 * The APM singleton. init registers the foreground tracker and hooks the main looper's message
 * log. registerPlugin keeps one plugin per class. report hands issues to the APM handler thread,
 * where sendNow posts them. NetworkPlugin and CallBackCenter reach it through with().
 */
package com.base.apm;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;

import com.base.apm.report.Issue;
import com.base.apm.trace.tracer.AggregationMessage;
import com.base.apm.util.SkynetHandlerThread;
import com.calvalio.base.http.HttpRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The APM: its plugins by class, the app's foreground state, the main looper's message history,
 * and the issues it sends to the APM endpoint.
 */
public class Skynet {
    public static boolean IsDebug;

    private static final Skynet instance = new Skynet();

    /**
     * Keyed by exact class, so registering a second plugin of the same class replaces the first.
     */
    private final Map<Class<?>, Object> plugins = new ConcurrentHashMap<>();
    private Application application;

    public static Skynet with() {
        return instance;
    }

    /**
     * Follows the app's activities and records each main-looper message with its cost.
     */
    public void init(Application application) {
        // Passing the same application again does nothing, so the callbacks and the looper hook
        // are not installed twice.
        if (this.application == application) {
            return;
        }
        this.application = application;
        application.registerActivityLifecycleCallbacks(AppActiveSkynetDelegate.INSTANCE);
        // One-element arrays hold the state the lambda changes, since a lambda cannot reassign
        // local variables.
        long[] start = new long[1];
        String[] dispatching = new String[1];
        Looper.getMainLooper().setMessageLogging(line -> {
            // The looper logs a ">>>>>" line before each message and a "<<<<<" line after it; the
            // uptime between them is the message's cost. Start 1000 and finish 1016 records 16 ms
            // with the dispatch line.
            if (line.startsWith(">>>>>")) {
                start[0] = SystemClock.uptimeMillis();
                dispatching[0] = line;
            } else if (line.startsWith("<<<<<") && dispatching[0] != null) {
                AggregationMessage.getInstance().recordMessageInfo(dispatching[0], SystemClock.uptimeMillis() - start[0], 0);
            }
        });
    }

    public void registerPlugin(Object plugin) {
        plugins.put(plugin.getClass(), plugin);
    }

    public Object getPluginByClass(Class<?> type) {
        return plugins.get(type);
    }

    /**
     * Sends the issue to the APM endpoint on the APM thread.
     */
    public void report(Issue issue) {
        SkynetHandlerThread.getDefaultHandler().post(() -> sendNow(issue));
    }

    /**
     * Sends the issue to the APM endpoint; called on the APM thread, it returns once it is sent.
     * An issue that cannot be sent is dropped.
     */
    public static void sendNow(Issue issue) {
        // The body is the map from Issue.toMap.
        new HttpRequest("api/apm/issue", false).post(issue.toMap());
    }
}
