/*
 * Declares what a tracking backend offers the SDK: one-time setup with app, channel, device and
 * server ids, applying the remote config, reporting events by kind, binding a user after login,
 * and fetching the advertising id asynchronously through OaidCallback. Every event call carries
 * page and action ids and names plus a string map. Exposure calls add a start and end time, and
 * the H5 page view and exposure calls add the web page's URL and title.
 */
package com.base.baseconnnect;

import android.app.Application;
import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * The SDK's connection to its event tracking.
 */
public interface BaseSDKConnect {

    void initTrack(Application context, String appId, String proId, String channelId, String sdkType, String buvid,
                   String udid, String sdkVer, String serverId, String merchantId);

    /**
     * Receives the remote configuration: switches and log level as strings, an Android percentage,
     * and StrategyInfo entries that say what tracking does on each network type.
     */
    void onConfigSuccess(Context context, String init_switch, String bs_switch, String bslogLevel, int androidPercent,
                         String enc_dec, List<StrategyInfo> strategy);

    void reportCustomEvent(boolean isCustomPage, String viewPageID, String viewPageName, String actionId, String actionName,
                           Map<String, String> map);

    void reportPageViewEvent(boolean isCustomPage, String viewPageID, String viewPageName, String actionID, String actionName,
                             Map<String, String> map);

    void reportClickEvent(boolean isCustomPage, String viewPageID, String viewPageName, String actionID, String actionName,
                          Map<String, String> map);

    void reportFlutterEvent(boolean isCustomPage, String viewPageID, String viewPageName, String actionID, String actionName,
                            Map<String, String> map);

    void reportSystemEvent(boolean isCustomPage, String viewPageID, String viewPageName, String actionID, String actionName,
                           Map<String, String> map);

    /**
     * startTime and endTime bound the period the item was exposed.
     */
    void reportExposureEvent(boolean isCustomPage, String viewPageID, String viewPageName, String actionID, String actionName,
                             Map<String, String> map, long startTime, long endTime);

    void reportPageViewH5Event(boolean isCustomPage, String viewPageID, String viewPageName, String actionID, String actionName,
                               String actionURL, String title, Map<String, String> map);

    void reportClickH5Event(boolean isCustomPage, String viewPageID, String viewPageName, String actionID, String actionName,
                            Map<String, String> map);

    void reportExposureH5Event(boolean isCustomPage, String viewPageID, String viewPageName, String actionID,
                               String actionName, String actionURL, String title,
                               Map<String, String> map, long startTime, long endTime);

    /**
     * Reports an event by name and map only, with no page or action fields.
     */
    void reportEvent(String eventName, Map<String, String> map);

    void trackLogin(String userId);

    /**
     * The id is not returned; it arrives later through the callback.
     */
    void getOaid(Context context, OaidCallback iOaidListener);
}
