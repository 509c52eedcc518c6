/*
 * Holds one APM finding for Skynet to send: a type number, string details and the time it was
 * created, all turned into one map by toMap.
 */
package com.base.apm.report;

import java.util.HashMap;
import java.util.Map;

/**
 * One APM finding: its type (1 crash, 4 launch timeout, 5 one request, 6 requests) and details.
 */
public class Issue {
    private int type;
    private Map<String, String> extensions = new HashMap<>();
    /**
     * Set when the Issue is built, not when it is sent, so a queued issue keeps its detection time
     * in epoch ms.
     */
    private final long time = System.currentTimeMillis();

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * The map passed in replaces the default one and is kept as is.
     */
    public void setExtensions(Map<String, String> extensions) {
        this.extensions = extensions;
    }

    public Map<String, String> getExtensions() {
        return extensions;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("time", time);
        map.put("extensions", extensions);
        return map;
    }
}
