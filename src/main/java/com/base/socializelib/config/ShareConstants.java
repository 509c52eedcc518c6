/*
 * String keys for the kinds of share item, and for the tap event and area reported from the share
 * window.
 */
package com.base.socializelib.config;

public class ShareConstants {
    /** Item types that stand for a kind of share rather than a platform. */
    public static final String SHARE_PIC = "pic";
    public static final String SHARE_LINK = "link";
    public static final String SHARE_CIRCLE = "circle";
    /**
     * The same text as SharePlatform.DYNAMIC's item type, so SharePlatform.getPlatform maps it to
     * DYNAMIC.
     */
    public static final String SHARE_DYNAMIC = "dynamic";
    /** Tracking: the event and the area of a tap in the share window. */
    public static final String SOCIALIZE_CLICK = "click";
    public static final String SOCIALIZE_AREA_SHARE = "share";
}
