/*
 * Builds one event map per page view, stamped with the current time in milliseconds, and hands it
 * to the fire-and-forget post().
 */
package com.calvalio.base.service;

import com.calvalio.base.http.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the SDK's events to the tracking endpoint; a lost event is not sent again.
 */
public class LogService implements ILogService {

    /**
     * One request object serves every event and keeps APM recording on.
     */
    private final HttpRequest trackApi = new HttpRequest("api/track");

    @Override
    public void trackDataPageView(String pageName, String type, String module, Map<String, String> params) {
        Map<String, Object> event = new HashMap<>();
        event.put("page", pageName);
        event.put("type", type);
        event.put("module", module);
        event.put("params", params);
        event.put("time", System.currentTimeMillis());
        trackApi.post(event);
    }
}
