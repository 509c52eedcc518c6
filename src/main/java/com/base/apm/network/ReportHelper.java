/*
 * Collects network request records and turns them into issues for the NetworkPlugin. report stores
 * each record in a shared static list and posts a ReportRunnable that reports it on its own. flush
 * later drains that list into one combined issue. MyRunnable does the same combining for a list it
 * is given, without touching the shared list. Every path does nothing when no NetworkPlugin is
 * registered.
 */
package com.base.apm.network;

import com.base.apm.Skynet;
import com.base.apm.report.Issue;
import com.base.apm.util.SkynetHandlerThread;
import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ReportHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Records waiting for the next flush; report adds to it while holding the list itself as the
     * lock.
     */
    public static List<RequestRecordBean> requestRecordBeanList = new ArrayList<>();

    /**
     * Reports one request on the APM thread, and keeps it for the next flush.
     */
    public static void report(RequestRecordBean requestRecordBean) {
        // A null record is not stored, but a ReportRunnable is still posted for it, and that
        // runnable skips a null bean.
        if (requestRecordBean != null) {
            synchronized (requestRecordBeanList) {
                requestRecordBeanList.add(requestRecordBean);
            }
        }
        SkynetHandlerThread.getDefaultHandler().post(new ReportRunnable(requestRecordBean));
    }

    /**
     * Reports a given batch as one type-6 issue whose requestResultSet extension is a JSON array
     * holding each non-null bean's JSON object.
     */
    public static class MyRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        public List<RequestRecordBean> beans;

        public MyRunnable(List<RequestRecordBean> requestRecordBeans) {
            this.beans = requestRecordBeans;
        }

        @Override
        public void run() {
            // When the patch proxy reports the call as supported, the normal body is skipped.
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            NetworkPlugin networkPlugin = (NetworkPlugin) Skynet.with().getPluginByClass(NetworkPlugin.class);
            if (networkPlugin != null) {
                // An empty batch produces no issue; null beans are left out of the array.
                if (beans.size() > 0) {
                    Map<String, String> extensions = new HashMap<>();
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < beans.size(); i++) {
                        RequestRecordBean bean = beans.get(i);
                        if (bean != null) {
                            array.put(bean.toJSONObject());
                        }
                    }
                    extensions.put("requestResultSet", array.toString());
                    Issue issue = new Issue();
                    issue.setType(6);
                    issue.setExtensions(extensions);
                    networkPlugin.onDetectIssue(issue);
                }
            }

        }

    }

    /**
     * Drains the pending list into one type-6 issue keyed by list index, e.g. three records give
     * keys "0", "1", "2", and a null at index 1 leaves keys "0" and "2".
     */
    public static void flush() {

        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 51, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        NetworkPlugin networkPlugin = (NetworkPlugin) Skynet.with().getPluginByClass(NetworkPlugin.class);
        if (networkPlugin != null) {
            if (requestRecordBeanList.size() > 0) {
                Map<String, String> extensions = new HashMap<>();
                for (int i = 0; i < requestRecordBeanList.size(); i++) {
                    RequestRecordBean bean = requestRecordBeanList.get(i);
                    if (bean != null) {
                        extensions.put(i + "", bean.toJsonString());
                    }
                }
                // The list is cleared only on this path, so while no NetworkPlugin is registered,
                // records keep accumulating.
                requestRecordBeanList.clear();
                Issue issue = new Issue();
                issue.setType(6);
                issue.setExtensions(extensions);
                networkPlugin.onDetectIssue(issue);
            }
        }
    }
}
