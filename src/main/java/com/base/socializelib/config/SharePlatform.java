/*
 * Ties each share target to its item type and tracking id; getPlatform maps an item type back to
 * its constant.
 */
package com.base.socializelib.config;

/**
 * The platforms a share can go to; the id is what tracking reports as "type".
 */
public enum SharePlatform {
    QQ("qq", 1),
    WEIXIN("weixin", 3),
    WEIXIN_CIRCLE("weixin_circle", 4),
    DYNAMIC("dynamic", 6);

    private final String itemType;
    private final int id;

    SharePlatform(String itemType, int id) {
        this.itemType = itemType;
        this.id = id;
    }

    public String getItemType() {
        return itemType;
    }

    public int getId() {
        return id;
    }

    /**
     * The platform of an item type, or null.
     */
    public static SharePlatform getPlatform(String itemType) {
        // Scans values() comparing with equals, so "weixin_circle" gives WEIXIN_CIRCLE, and a null
        // or unknown type such as "pic" gives null.
        for (SharePlatform platform : values()) {
            if (platform.itemType.equals(itemType)) {
                return platform;
            }
        }
        return null;
    }
}
