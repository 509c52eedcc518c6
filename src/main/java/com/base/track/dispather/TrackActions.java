/*
 * Turns each event into JSON once, stores that text in the database with the action id, then posts
 * it to the collector as a map parsed back from the same text.
 */
package com.base.track.dispather;

import android.content.Context;

import com.base.track.model.TrackModel;
import com.base.track.storage.database.BaseBean;
import com.base.track.storage.database.TrackDatabase;
import com.calvalio.base.http.HttpRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.util.Map;

/**
 * Takes each event: it is stored under its action id and sent to the collector.
 */
public class TrackActions {
    /** Whole numbers such as the event's time stay longs on their way to the collector. */
    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private final Context context;
    private final HttpRequest collector = new HttpRequest("api/track");

    public TrackActions(Context context) {
        this.context = context;
    }

    /**
     * Needed because Map.class is raw, so Gson returns an untyped Map.
     */
    @SuppressWarnings("unchecked")
    public void acceptInfo(TrackModel model) {
        String json = model.toJSONObject().toString();
        BaseBean bean = new BaseBean();
        bean.setEventId(model.actionId);
        bean.setTrackDetail(json);
        // The insert comes before the post, so the event is stored whatever the post does.
        TrackDatabase.get(context).insert(bean);
        collector.post(GSON.fromJson(json, Map.class));
    }
}
