/*
 * Forwards each network issue it is given to Skynet, which sends it on the APM thread.
 */
package com.base.apm.network;

import com.base.apm.Skynet;
import com.base.apm.report.Issue;

/**
 * The APM plugin for the SDK's requests.
 */
public class NetworkPlugin {

    public void onDetectIssue(Issue issue) {
        Skynet.with().report(issue);
    }
}
