/*
 * Contract of the tracking API: typed report methods for native, H5 and Flutter pages, a generic
 * reportEvent, auto tracking, the login id and the OAID.
 */
package com.base.track.dispather;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

/**
 * What tracking offers: the typed reports, the quick event, the login id and the OAID.
 */
public interface BaseAPI {

    /**
     * Returns nothing, so the OAID is not handed back by this call.
     */
    void getOaid(Context context);

    /**
     * The reports share their leading arguments: whether the page is custom, its id and a
     * properties string, then the page URL and name.
     */
    void reportPageViewEvent(boolean isCustomPage, String pageId, String properties, String page_url, String page_name, Map<String, String> map);

    /**
     * Exposure reports take page_name before page_url, the reverse of page view and click, and add
     * the start and end times of the exposure.
     */
    void reportExposureEvent(boolean isCustomPage, String pageId, String properties, String page_name, String page_url, Map<String, String> map, long startTime, long endTime);

    /**
     * The H5 forms add the web page's url and title after the page fields.
     */
    void reportPageViewH5Event(boolean isCustomPage, String pageId, String properties, String page_url, String page_name, String url, String title, Map<String, String> map);

    void reportExposureH5Event(boolean isCustomPage, String pageId, String properties, String page_name, String page_url, String url, String title, Map<String, String> map, long startTime, long endTime);

    void reportClickEvent(boolean isCustomPage, String pageId, String properties, String page_url, String page_name, Map<String, String> map);

    void reportClickH5Event(boolean isCustomPage, String pageId, String properties, String page_url, String page_name, Map<String, String> map);

    void reportCustomEvent(boolean isCustomPage, String pageId, String properties, String page_url, String page_name, Map<String, String> map);

    void reportFlutterPvEvent(boolean isCustomPage, String pageId, String properties, String page_url, String page_name, Map<String, String> map);

    void reportFlutterExposureEvent(boolean isCustomPage, String pageId, String properties, String page_name, String page_url, Map<String, String> map, long startTime, long endTime);

    void reportFlutterClickEvent(boolean isCustomPage, String pageId, String properties, String page_url, String page_name, Map<String, String> map);

    void reportFlutterCustomEvent(boolean isCustomPage, String pageId, String properties, String page_url, String page_name, Map<String, String> map);

    void reportFlutterSystemEvent(boolean isCustomPage, String pageId, String properties, String page_url, String page_name, Map<String, String> map);

    void reportSystemEvent(boolean isCustomPage, String pageId, String properties, String page_url, String page_name, Map<String, String> map);

    void autoTrack(String text, JSONObject obj);

    boolean isAutoTrackEnabled();

    /**
     * Takes the event type as a string rather than as a TrackType.
     */
    void reportEvent(String type, Map<String, String> map);

    void trackLogin(String id);
}
