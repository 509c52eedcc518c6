/*
 * Keeps one reporter per application context. Each quick event is first written to the local event
 * table and then posted to the collector endpoint as a small map.
 */
package com.base.track.report;

import android.content.Context;

import com.base.track.storage.database.BaseBean;
import com.base.track.storage.database.TrackDatabase;
import com.calvalio.base.http.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Stores an event and sends it to the collector.
 */
public class ReportTrackInfo {
    /**
     * Shared by every caller that passes a context from the same application.
     */
    private static ReportTrackInfo instance;

    private final Context context;
    private final HttpRequest collector = new HttpRequest("api/track");

    private ReportTrackInfo(Context context) {
        this.context = context;
    }

    public static synchronized ReportTrackInfo getInstance(Context context) {
        // The application context is compared by identity, so a different application context
        // replaces the instance and its collector.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ReportTrackInfo(context.getApplicationContext());
        }
        return instance;
    }

    public void reportQuickInfo(BaseBean bean) {
        // The row is written before the post, so the event stays stored even if sending fails.
        TrackDatabase.get(context).insert(bean);
        Map<String, Object> event = new HashMap<>();
        // The keys of this map are the fields the collector reads for a quick event.
        event.put("track_type", "quick");
        event.put("event_id", bean.getEventId());
        event.put("detail", bean.getTrackDetail());
        collector.post(event);
    }
}
