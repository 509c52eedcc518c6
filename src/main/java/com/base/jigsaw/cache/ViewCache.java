/*
 * A process-wide, thread-safe map from page name to description string. A null from getPage means
 * the page is not cached, and putPage overwrites an existing entry. A null name or description
 * throws.
 */
package com.base.jigsaw.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The page descriptions already fetched, by page name.
 */
public class ViewCache {
    private static final ViewCache INSTANCE = new ViewCache();
    private final Map<String, String> pages = new ConcurrentHashMap<>();

    public static ViewCache getInstance() {
        return INSTANCE;
    }

    public String getPage(String page) {
        return pages.get(page);
    }

    public void putPage(String page, String description) {
        pages.put(page, description);
    }
}
