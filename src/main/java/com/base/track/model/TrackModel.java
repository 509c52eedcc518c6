/*
 * Holds one tracking event and turns it into a JSON object for sending. The nested maps are copied
 * into JSON objects, and the booleans, strings and the time go in under fixed keys.
 */
package com.base.track.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * One event for the collector: its type, page and action, its parameters, the common device
 * fields, the user and the time.
 */
public class TrackModel {
    public String type;
    public boolean isCustomPage;
    public String pageId;
    public String key;
    public String actionId;
    public Map<String, String> params;
    public Map<String, String> common;
    public String userId;
    public long time;

    public JSONObject toJSONObject() {
        try {
            // org.json drops a key whose value is null, so an event without params, common fields
            // or user id has no such key at all.
            return new JSONObject().put("track_type", type).put("is_custom_page", isCustomPage).put("page_id", pageId)
                    .put("key", key).put("action_id", actionId).put("params", params == null ? null : new JSONObject(params))
                    .put("common", common == null ? null : new JSONObject(common)).put("user_id", userId).put("time", time);
        } catch (JSONException e) {
            // The checked JSONException is rethrown unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
