/*
 * Builds a type-4 issue for a slow launch and hands it to Skynet.
 */
package com.base.apm.trace.tracer;

import com.base.apm.Skynet;
import com.base.apm.report.Issue;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a launch of an activity or service that took too long (type 4).
 */
public class CallBackCenter {

    /**
     * mem is read at indexes 0 to 2 as Dalvik heap, native heap and VM size. The history extension
     * adds the recorded main-looper messages, and the issue is sent with report on the APM thread.
     */
    public static void triggerActivityThreadTimeout(boolean isForeground, long executeTime, long[] mem) {
        Map<String, String> extensions = new HashMap<>();
        extensions.put("foreground", String.valueOf(isForeground));
        extensions.put("cost", String.valueOf(executeTime));
        extensions.put("dalvik_heap", String.valueOf(mem[0]));
        extensions.put("native_heap", String.valueOf(mem[1]));
        extensions.put("vm_size", String.valueOf(mem[2]));
        extensions.put("history", AggregationMessage.getInstance().getHistoryMessages());
        Issue issue = new Issue();
        issue.setType(4);
        issue.setExtensions(extensions);
        Skynet.with().report(issue);
    }
}
