/*
 * Keeps developer settings in a map of maps, by platform and then by key; put returns this, so
 * calls chain.
 */
package com.base.socializelib.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Each platform's developer info, such as "app_id", by platform name ("QQ", "WEIXIN").
 */
public class PlatformConfig {
    private final Map<String, Map<String, String>> devInfo = new HashMap<>();

    public PlatformConfig put(String platform, String key, String value) {
        // A platform's inner map is made on its first put, and a repeated key overwrites its
        // value.
        devInfo.computeIfAbsent(platform, p -> new HashMap<>()).put(key, value);
        return this;
    }

    public Map<String, String> getPlatformDevInfo(String platform) {
        return devInfo.get(platform);
    }
}
