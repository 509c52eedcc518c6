package com.base.apm.report;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * One APM finding: its type (1 crash, 4 launch timeout, 5 one request, 6 requests) and details.
 */
public class Issue {
    private int type;
    private Map<String, String> extensions = new HashMap<>();
    private final long time = System.currentTimeMillis();

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setExtensions(Map<String, String> extensions) {
        this.extensions = extensions;
    }

    public Map<String, String> getExtensions() {
        return extensions;
    }

    public JSONObject toJSONObject() {
        try {
            return new JSONObject().put("type", type).put("time", time).put("extensions", new JSONObject(extensions));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
