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
                   String udid, String sdkVer, String serverId, String merchatId);

    void onConfigSuccess(Context context, String init_switch, String bs_switch, String bslogLevel, int bsgenur,
                         String enc_dec, List<StrategyInfo> strategy);

    void reportCustomEvent(boolean initSdk, String viewPageId, String viewPageName, String actionId, String actionName,
                           Map<String, String> map);

    void reportPageViewEvent(boolean initSDK, String viewPageID, String viewPageName, String actionID, String actionName,
                             Map<String, String> map);

    void reportClickEvent(boolean initSDK, String viewPageID, String viewPageName, String actionID, String actionName,
                          Map<String, String> map);

    void reportFlutterEvent(boolean initSDK, String viewPageID, String viewPageName, String actionID, String actionName,
                            Map<String, String> map);

    void reportSystemEvent(boolean initSDK, String viewPageID, String viewPageName, String actionID, String actionName,
                           Map<String, String> map);

    void reportExposureEvent(boolean initSDK, String viewPageID, String viewPageName, String actionID, String actionName,
                             Map<String, String> map, long exposuredString, long exposureDuration);

    void reportPageViewH5Event(boolean initSDK, String viewPageID, String viewPageName, String actionID, String actionName,
                               String actionURL, String isCommaString, Map<String, String> map);

    void reportClickH5Event(boolean initSDK, String viewPageID, String viewPageName, String actionID, String actionName,
                            Map<String, String> map);

    void reportExposureH5Event(boolean initSDK, String viewPageID, String viewPageName, String viewActionID,
                               String viewActionName, String actionURL, String isCommaString,
                               Map<String, String> bsRextraParams, long exposuredString, long exposureDuration);

    void reportEvent(String eventName, Map<String, String> map);

    void trackLogin(String userId);

    void getOaid(Context context, OaidCallback iOaidListener);
}
