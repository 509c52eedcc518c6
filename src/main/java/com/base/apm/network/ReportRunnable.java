/*
 * Reports one request record as a type-5 issue from the APM handler thread, where
 * ReportHelper.report posts it. The record's fields become the issue's extensions, each as a
 * string.
 */
package com.base.apm.network;

import com.base.apm.Skynet;
import com.base.apm.report.Issue;
import com.base.apm.util.SkynetLog;
import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;

public class ReportRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final RequestRecordBean bean;

    public ReportRunnable(RequestRecordBean bean) {
        this.bean = bean;
    }

    @Override
    public void run() {
        // A supported patch proxy result replaces the normal body.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        NetworkPlugin networkPlugin = (NetworkPlugin) Skynet.with().getPluginByClass(NetworkPlugin.class);
        if (networkPlugin == null) {
            return;
        }
        // Nothing is logged or reported for a null bean.
        if (bean != null) {
            SkynetLog.d("ReportHelper", bean.toString());
            Issue issue = new Issue();
            issue.setType(5);
            issue.setExtensions(bean.toMap());
            networkPlugin.onDetectIssue(issue);
        }
    }

}
