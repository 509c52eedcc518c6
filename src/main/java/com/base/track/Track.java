/*
 * Collects analytics events from native, H5 and Flutter pages and hands them to a TrackActions
 * dispatcher. init stores the ids in static fields and builds the common-field snapshot. Each
 * report method checks the isOpenLocal switch, then goes through the toTrack overloads, which copy
 * the caller's map, add H5 or timing keys and call formatData to build a TrackModel carrying the
 * snapshot, user id and risk levels. reportEvent takes a separate path straight to
 * ReportTrackInfo. Other members fetch the remote config on a worker thread, pass the OAID to a
 * receiver loaded by reflection, record the login id, and read stored events and package info.
 */
package com.base.track;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.device.DeviceUtil;
import com.base.commonlib.device.ValueType;
import com.base.track.config.TrackConfig;
import com.base.track.constants.GlobeContext;
import com.base.track.constants.TrackType;
import com.base.track.dispather.BaseAPI;
import com.base.track.dispather.TrackActions;
import com.base.track.model.TrackModel;
import com.base.track.report.ReportTrackInfo;
import com.base.track.storage.database.BaseBean;
import com.base.track.storage.database.TrackDatabase;
import com.base.track.storage.presistent.LoginId;
import com.base.track.storage.presistent.RemoteSDKConfig;
import com.base.track.storage.presistent.config.PersistentLoader;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Track implements BaseAPI {

    /**
     * Handed to each PatchProxy.proxy call made directly in Track; the anonymous OAID callbacks
     * declare their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The ids from here down are set by init and copied into the common map by
     * formatCommonDeviceInfo, so a later change to one reaches events only after update() rebuilds
     * that map.
     */
    public static String appId;
    public static String buvid;
    public static String udid;

    public static String serverId;
    /**
     * Starts at "0", so events formatted before trackLogin carry that user id; trackLogin replaces
     * it only with a non-empty id.
     */
    public static String user_id = "0";

    public static Application mContext;
    /**
     * Created by init; while it is null the core toTrack drops events without formatting them.
     */
    public static TrackActions trackActions;

    public static TrackConfig trackConfig;
    public static String channelId;
    public static String merchantId;
    public static String proid;
    public static String track_id = "";
    /**
     * formatCommonDeviceInfo swaps in a new map instead of editing this one, so models built
     * earlier keep the map they were given.
     */
    public static Map<String, String> commonSystemDevice;
    public static List<Integer> systemDeviceList = new ArrayList<>();
    /**
     * Static and shared by both loaders: whichever of newOaidReceiver or
     * newOaidReceiverOfNewPackage loads a class first fixes it for both of them.
     */
    public static Class<?> oaidReceiverClazz;
    
    public static String sdkType;
    public static String sdkVer;
    public static boolean isEncrypt;
    
    /**
     * When false, the page, click, exposure, custom and system report methods, trackLogin and
     * update all return at once; reportEvent does not check it.
     */
    public static boolean isOpenLocal;

    /**
     * Both risk levels start empty; formatData writes their values at build time into every
     * event's params.
     */
    public static String riskDeviceLevel = "";

    public static String riskFingerprintLevel = "";
    public LoginId loginId;
    /**
     * Per instance, unlike oaidReceiverClazz; it is assigned only when an OAID callback finds no
     * class loaded yet.
     */
    public Object oaidReceiver;
    public static boolean isInit = false;

    public static RemoteSDKConfig getRemoteSDKConfig() {
        return remoteSDKConfig;
    }

    /**
     * Holds the default passed to getTrackConfig until a successful fetch replaces it on the main
     * thread.
     */
    public static RemoteSDKConfig remoteSDKConfig;

    public static String getAppStartTime() {
        return appStartTime;
    }

    public static void setAppStartTime(String appStartTime) {
        Track.appStartTime = appStartTime;
    }

    /**
     * Empty until setAppStartTime is called. addFlutterDevice copies whatever value is here at the
     * moment it runs.
     */
    public static String appStartTime = "";


    public static void setTrackConfig(TrackConfig trackConfig) {
        Track.trackConfig = trackConfig;
    }

    public static TrackConfig getTrackConfig() {
        return trackConfig;
    }

    public static Track track;

    public static Track getInstance() {
        // When PatchProxy reports the call as supported, its result stands in for the method body;
        // each method that opens with this check returns early in the same way.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 3454, new Class[]{}, Track.class);
        if (proxy.isSupported) {
            return (Track) proxy.result;
        }
        // The whole null check runs under the class lock, so concurrent first calls still create
        // only one Track.
        synchronized (Track.class) {
            if (track == null) {
                track = new Track();
            }
        }
        return track;
    }

    /**
     * Sets the ids every event carries and starts taking events.
     */
    public void init(boolean isEncrypt, Application instance, String appId, String channelId, String merchantId, String proid,
                     String sdkType, String sdkVer, String serverId, String udid, String buvid, boolean isOpenLocal) {
        // Each argument goes into a static field, so calling init again overwrites the ids seen by
        // every caller.
        Track.isEncrypt = isEncrypt;
        Track.mContext = instance;
        Track.appId = appId;
        Track.channelId = channelId;
        Track.merchantId = merchantId;
        Track.proid = proid;
        Track.sdkType = sdkType;
        Track.sdkVer = sdkVer;
        Track.serverId = serverId;
        Track.udid = udid;
        Track.buvid = buvid;
        Track.isOpenLocal = isOpenLocal;
        GlobeContext.setGlobeContext(instance);
        trackActions = new TrackActions(instance);
        // Must follow the assignments above, because the snapshot reads these static fields; run
        // earlier, it would capture null or stale ids.
        formatCommonDeviceInfo();
        isInit = true;
    }

    /**
     * Asks serverAddress for the track config; until it answers the default stands.
     */
    public static void getTrackConfig(String customerKey, String customerSecret, String partnerCode, String groupCode, String serverAddress, String country, RemoteSDKConfig defaultConfig) {
        // Set before the thread starts, so readers see the default immediately and keep it if the
        // fetch fails.
        remoteSDKConfig = defaultConfig;
        TrackRemoteConfigCallback callback = new TrackRemoteConfigCallback(defaultConfig);
        // Each call starts its own thread; overlapping fetches are not ordered, so whichever
        // success is posted last decides the config.
        new Thread(() -> {
            try {
                // The path is appended straight onto serverAddress, so the address must end with
                // "/". A status of 400 or above makes getInputStream throw, which ends in onError.
                java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(serverAddress
                        + "api/track/config?customer_key=" + customerKey + "&partner_code=" + partnerCode
                        + "&group_code=" + groupCode + "&country=" + country).openConnection();
                connection.setRequestProperty("X-Customer-Secret", customerSecret);
                try (java.io.InputStream in = connection.getInputStream()) {
                    String body = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
                    // Success is handed to the main thread through its Looper, while onError below
                    // runs on this worker thread.
                    new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> callback.onSuccess(body));
                }
            } catch (Exception e) {
                callback.onError(e);
            }
        }, "track-config").start();
    }

    public void getNewOaid(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3478, new Class[]{Context.class}, void.class);
        if (proxy.isSupported) {
            return;
        }
        try {
            // Only registers the callback; the OAID arrives later in onResult, and any exception
            // thrown while registering is swallowed.
            DeviceUtil.getInstance().getOaid(new DeviceUtil.OAidCallBack() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(String oaid) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{oaid}, this, changeQuickRedirect, false, 3487, new Class[]{String.class}, void.class);
                    if (proxy.isSupported) {
                        return;
                    }
                    try {
                        // The loader runs only while oaidReceiverClazz is null. Once it is set, oaidReceiver
                        // keeps the instance from the earlier load, even if that load came from
                        // the other package name.
                        if (oaidReceiverClazz == null) {
                            oaidReceiver = newOaidReceiverOfNewPackage();
                        }
                        // If loading failed, oaidReceiverClazz is still null here; the resulting
                        // exception is swallowed and this OAID is dropped.
                        Method method = oaidReceiverClazz.getMethod("getOaidCallBack", String.class);
                        method.setAccessible(true);
                        method.invoke(oaidReceiver, oaid);
                    } catch (Exception ignore) {
                    }
                }
            });
        } catch (Exception ignore) {
        }
    }

    @Override
    public void getOaid(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3477, new Class[]{Context.class}, void.class);
        if (proxy.isSupported) {
            return;
        }
        try {
            DeviceUtil.getInstance().getOaid(new DeviceUtil.OAidCallBack() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(String oaid) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{oaid}, this, changeQuickRedirect, false, 3486, new Class[]{String.class}, void.class);
                    if (proxy.isSupported) {
                        return;
                    }
                    try {
                        // Same flow as getNewOaid, except that a first load uses newOaidReceiver's
                        // class name.
                        if (oaidReceiverClazz == null) {
                            oaidReceiver = newOaidReceiver();
                        }
                        Method method = oaidReceiverClazz.getMethod("getOaidCallBack", String.class);
                        method.setAccessible(true);
                        method.invoke(oaidReceiver, oaid);
                    } catch (Exception ignore) {
                    }
                }
            });
        } catch (Exception ignore) {
        }

    }

    public static Object newOaidReceiver() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 3479, new Class[]{}, Object.class);
        if (proxy.isSupported) {
            return proxy.result;
        }
        try {
            // Only the class lookup is locked; newInstance runs outside the lock, so each call
            // returns a new receiver object.
            synchronized (Track.class) {
                if (oaidReceiverClazz == null) {
                    oaidReceiverClazz = Class.forName("com.bilibili.baseconnect.BaseSDKConnectManager");
                }
            }
            // Needs an accessible no-argument constructor; any failure in lookup or construction
            // falls through to null.
            return oaidReceiverClazz.newInstance();
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Same as newOaidReceiver with the other package name. If a class is already loaded, that
     * class is instantiated instead.
     */
    public static Object newOaidReceiverOfNewPackage() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 3480, new Class[]{}, Object.class);
        if (proxy.isSupported) {
            return proxy.result;
        }
        try {
            synchronized (Track.class) {
                if (oaidReceiverClazz == null) {
                    oaidReceiverClazz = Class.forName("com.base.baseconnnect.BaseSDKConnectManager");
                }
            }
            // As in newOaidReceiver, any lookup or construction failure returns null and leaves no
            // receiver.
            return oaidReceiverClazz.newInstance();
        } catch (Exception e) {
        }
        return null;
    }



    //格式化公共字段数据
    /**
     * The fields every event carries: the ids, the user and the device's readings.
     */
    public static void formatCommonDeviceInfo() {
        // A new map each time, built from the static fields as they are at this moment.
        Map<String, String> common = new java.util.HashMap<>();
        common.put("app_id", appId);
        common.put("buvid", buvid);
        common.put("udid", udid);
        common.put("channel_id", channelId);
        common.put("merchant_id", merchantId);
        common.put("pro_id", proid);
        common.put("server_id", serverId);
        common.put("sdk_type", sdkType);
        common.put("sdk_ver", sdkVer);
        // Copies user_id as it is now; trackLogin does not rebuild the snapshot, so this entry can
        // lag behind model.userId until update() runs.
        common.put("user_id", user_id);
        common.put("track_id", track_id);
        // Device model and OS release come from android.os.Build.
        common.put("model", android.os.Build.MODEL);
        common.put("os_version", android.os.Build.VERSION.RELEASE);
        commonSystemDevice = common;
    }


    public static void addFlutterDevice(Map<String, String> map, DeviceUtil deviceUtil) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{map, deviceUtil}, null, changeQuickRedirect, true, 3476, new Class[]{Map.class, DeviceUtil.class}, void.class);
        if (proxy.isSupported) {
            return;
        }
        // Writes into the map it is given, which formatData makes a private copy, so the caller's
        // map is untouched; existing keys with these names are overwritten.
        map.put("cpuRate", String.valueOf(deviceUtil.getCpuFreq(ValueType.CACHE)));
        map.put("appMemory", String.valueOf(deviceUtil.getTotalMemory(ValueType.CACHE)));
        map.put("appStart", Track.appStartTime);
    }

    public static TrackModel formatData(boolean isCustomPage, String pageId, String key, String actionId, Map<String, String> map, String type) {
        // As called from toTrack, key receives properties and actionId receives the page name.
        TrackModel model = new TrackModel();
        model.type = type;
        model.isCustomPage = isCustomPage;
        model.pageId = pageId;
        model.key = key;
        model.actionId = actionId;
        // Copying keeps the additions below out of the caller's map; a null map starts empty.
        model.params = map == null ? new java.util.HashMap<>() : new java.util.HashMap<>(map);
        // type must not be null, or startsWith throws; only types whose string begins with
        // "flutter" get the device readings.
        if (type.startsWith("flutter")) {
            addFlutterDevice(model.params, DeviceUtil.getInstance());
        }
        // Added after the caller's entries, so they replace any keys of the same name.
        model.params.put("risk_device_level", riskDeviceLevel);
        model.params.put("risk_fingerprint_level", riskFingerprintLevel);
        // Shares the current snapshot by reference; it is null if formatCommonDeviceInfo has never
        // run.
        model.common = commonSystemDevice;
        model.userId = user_id;
        // Build time in epoch milliseconds, taken when the model is formatted.
        model.time = System.currentTimeMillis();
        return model;
    }


    @Override
    public void reportPageViewEvent(boolean isCustomPage, String pageId, String properties, String page_url, String page_name, Map<String, String> map) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(isCustomPage ? (byte) 1 : (byte) 0), pageId, properties, page_url, page_name, map}, this, changeQuickRedirect, false, 3458, new Class[]{boolean.class, String.class, String.class, String.class, String.class, Map.class}, void.class);
        if (proxy.isSupported) {
            return;
        }
        if(!isOpenLocal) {
            return;
        }
        // page_name fills toTrack's page_url slot and ends up as the model's actionId.
        toTrack(isCustomPage, pageId, properties, page_name, map, trackActions, TrackType.PV.getType());
    }
    
    @Override
    public void reportExposureEvent(boolean isCustomPage, String pageId, String properties, String page_name, String page_url, Map<String, String> map, long startTime, long endTime) {
        if (!isOpenLocal) {
            return;
        }
        // startTime and endTime reach the params as strings through the timing overload of
        // toTrack.
        toTrack(isCustomPage, pageId, properties, page_name, map, trackActions, TrackType.EXPOSURE.getType(), startTime, endTime);
    }
    
    
    @Override
    public void reportPageViewH5Event(boolean isCustomPage, String pageId, String properties, String page_url, String page_name, String url, String title, Map<String, String> map) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(isCustomPage ? (byte) 1 : (byte) 0), pageId, properties, page_url, page_name, url, title, map}, this, changeQuickRedirect, false, 3462, new Class[]{boolean.class, String.class, String.class, String.class, String.class, String.class, String.class, Map.class}, void.class);
        if (proxy.isSupported) {
            return;
        }
        if(!isOpenLocal) {
            return;
        }
        // url and title are stored as h5_url and h5_title; null values are kept as null entries.
        toTrack(isCustomPage, pageId, properties, page_name, map, trackActions, TrackType.H5PV.getType(), url, title);
    }

    @Override
    public void reportExposureH5Event(boolean isCustomPage, String pageId, String properties, String page_name, String page_url, String url, String title, Map<String, String> map, long startTime, long endTime) {
        if (!isOpenLocal) {
            return;
        }
        // Passes through both extensions: the H5 keys are added first, then the timing keys, each
        // step working on a fresh copy.
        toTrack(isCustomPage, pageId, properties, page_name, map, trackActions, TrackType.H5EXPOSURE.getType(), startTime, endTime, url, title);
    }

    @Override
    public void reportClickEvent(boolean isCustomPage, String pageId, String properties, String page_url, String page_name, Map<String, String> map) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(isCustomPage ? (byte) 1 : (byte) 0), pageId, properties, page_url, page_name, map}, this, changeQuickRedirect, false, 3457, new Class[]{boolean.class, String.class, String.class, String.class, String.class, Map.class}, void.class);
        if (proxy.isSupported) {
            return;
        }
        if(!isOpenLocal) {
            return;
        }
        toTrack(isCustomPage, pageId, properties, page_name, map, trackActions, TrackType.CLICK.getType());
    }

    @Override
    public void reportClickH5Event(boolean isCustomPage, String pageId, String properties, String page_url, String page_name, Map<String, String> map) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(isCustomPage ? (byte) 1 : (byte) 0), pageId, properties, page_url, page_name, map}, this, changeQuickRedirect, false, 3461, new Class[]{boolean.class, String.class, String.class, String.class, String.class, Map.class}, void.class);
        if (proxy.isSupported) {
            return;
        }
        if(!isOpenLocal) {
            return;
        }
        toTrack(isCustomPage, pageId, properties, page_name, map, trackActions, TrackType.H5CLICK.getType());
    }

    @Override
    public void reportCustomEvent(boolean isCustomPage, String pageId, String properties, String page_url, String page_name, Map<String, String> map) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(isCustomPage ? (byte) 1 : (byte) 0), pageId, properties, page_url, page_name, map}, this, changeQuickRedirect, false, 3463, new Class[]{boolean.class, String.class, String.class, String.class, String.class, Map.class}, void.class);
        if (proxy.isSupported) {
            return;
        }
        if(!isOpenLocal) {
            return;
        }
        toTrack(isCustomPage, pageId, properties, page_name, map, trackActions, TrackType.CUSTOM.getType());
    }

    @Override
    public void reportFlutterPvEvent(boolean isCustomPage, String pageId, String properties, String page_url, String page_name, Map<String, String> map) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(isCustomPage ? (byte) 1 : (byte) 0), pageId, properties, page_url, page_name, map}, this, changeQuickRedirect, false, 3466, new Class[]{boolean.class, String.class, String.class, String.class, String.class, Map.class}, void.class);
        if (proxy.isSupported) {
            return;
        }
        if(!isOpenLocal) {
            return;
        }
        // formatData adds cpuRate, appMemory and appStart only if this type's string starts with
        // "flutter".
        toTrack(isCustomPage, pageId, properties, page_name, map, trackActions, TrackType.FLUTTER_PV.getType());
    }

    @Override
    public void reportFlutterExposureEvent(boolean isCustomPage, String pageId, String properties, String page_name, String page_url, Map<String, String> map, long startTime, long endTime) {
        if (!isOpenLocal) {
            return;
        }
        toTrack(isCustomPage, pageId, properties, page_name, map, trackActions, TrackType.FLUTTER_EXPOSURE.getType(), startTime, endTime);
    }

    @Override
    public void reportFlutterClickEvent(boolean isCustomPage, String pageId, String properties, String page_url, String page_name, Map<String, String> map) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(isCustomPage ? (byte) 1 : (byte) 0), pageId, properties, page_url, page_name, map}, this, changeQuickRedirect, false, 3465, new Class[]{boolean.class, String.class, String.class, String.class, String.class, Map.class}, void.class);
        if (proxy.isSupported) {
            return;
        }
        if(!isOpenLocal) {
            return;
        }
        toTrack(isCustomPage, pageId, properties, page_name, map, trackActions, TrackType.FLUTTER_CLICK.getType());
    }

    @Override
    public void reportFlutterCustomEvent(boolean isCustomPage, String pageId, String properties, String page_url, String page_name, Map<String, String> map) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(isCustomPage ? (byte) 1 : (byte) 0), pageId, properties, page_url, page_name, map}, this, changeQuickRedirect, false, 3468, new Class[]{boolean.class, String.class, String.class, String.class, String.class, Map.class}, void.class);
        if (proxy.isSupported) {
            return;
        }
        if(!isOpenLocal) {
            return;
        }
        toTrack(isCustomPage, pageId, properties, page_name, map, trackActions, TrackType.FLUTTER_CUSTOM.getType());
    }

    @Override
    public void reportFlutterSystemEvent(boolean isCustomPage, String pageId, String properties, String page_url, String page_name, Map<String, String> map) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(isCustomPage ? (byte) 1 : (byte) 0), pageId, properties, page_url, page_name, map}, this, changeQuickRedirect, false, 3469, new Class[]{boolean.class, String.class, String.class, String.class, String.class, Map.class}, void.class);
        if (proxy.isSupported) {
            return;
        }
        if(!isOpenLocal) {
            return;
        }
        toTrack(isCustomPage, pageId, properties, page_name, map, trackActions, TrackType.FLUTTER_SYSTEM.getType());
    }

    @Override
    public void reportSystemEvent(boolean isCustomPage, String pageId, String properties, String page_url, String page_name, Map<String, String> map) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(isCustomPage ? (byte) 1 : (byte) 0), pageId, properties, page_url, page_name, map}, this, changeQuickRedirect, false, 3460, new Class[]{boolean.class, String.class, String.class, String.class, String.class, Map.class}, void.class);
        if (proxy.isSupported) {
            return;
        }
        if(!isOpenLocal) {
            return;
        }
        toTrack(isCustomPage, pageId, properties, page_name, map, trackActions, TrackType.SYSTEM.getType());
    }

    @Override
    public void autoTrack(String text, JSONObject obj) {

    }

    @Override
    public boolean isAutoTrackEnabled() {
        return false;
    }

    @Override
    public void reportEvent(String type, Map<String, String> map) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{type, map}, this, changeQuickRedirect, false, 3456, new Class[]{String.class, Map.class}, void.class);
        if (proxy.isSupported) {
            return;
        }
        // Bypasses TrackActions and the isOpenLocal switch; the event goes straight to
        // ReportTrackInfo as a BaseBean whose event id is type.
        BaseBean baseBean = new BaseBean();
        baseBean.setEventId(type);
        try {
            // A null map leaves the detail unset; otherwise each entry becomes a string field of
            // one JSON object.
            if (null != map) {
                org.json.JSONObject jsonObject = new org.json.JSONObject();
                for(Map.Entry<String,String> item:map.entrySet()) {
                    jsonObject.put(item.getKey(), item.getValue());
                }
                baseBean.setTrackDetail(jsonObject.toString());
            }
            // Any exception while building or sending is swallowed, so a failure drops only this
            // event.
            ReportTrackInfo.getInstance(GlobeContext.getGlobeContext()).reportQuickInfo(baseBean);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void trackLogin(String id) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 3470, new Class[]{String.class}, void.class);
        if (proxy.isSupported) {
            return;
        }
        if(!isOpenLocal) {
            return;
        }
        // null and empty ids are ignored, leaving the current user_id in place.
        if (null!=id && !TextUtils.isEmpty(id)) {
            user_id = id;
            // The id is also committed to the persistent LoginId, which is looked up again on each
            // login.
            loginId = (LoginId) PersistentLoader.loadPersistent("LOGINID");
            loginId.commit(id);
        }
    }

    public void update() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 3452, new Class[]{}, void.class);
        if (proxy.isSupported) {
            return;
        }
        // Only events formatted after the rebuild carry the new values; models already built keep
        // the old map.
        if(isOpenLocal) {
            formatCommonDeviceInfo();
        }
    }

    private void toTrack(boolean isCustomPage, String pageId, String properties, String page_url, Map<String, String> map, TrackActions trackActions, String type, String h5Url, String h5Title) {
        // Copying keeps the caller's map unchanged; h5_url and h5_title replace any caller entries
        // of the same name.
        Map<String, String> extended = map == null ? new java.util.HashMap<>() : new java.util.HashMap<>(map);
        extended.put("h5_url", h5Url);
        extended.put("h5_title", h5Title);
        toTrack(isCustomPage, pageId, properties, page_url, extended, trackActions, type);
    }

    private void toTrack(boolean isCustomPage, String pageId, String properties, String page_url, Map<String, String> map, TrackActions trackActions, String type, long startTime, long endTime) {
        Map<String, String> extended = map == null ? new java.util.HashMap<>() : new java.util.HashMap<>(map);
        extended.put("start_time", String.valueOf(startTime));
        extended.put("end_time", String.valueOf(endTime));
        // Duration is end minus start: start 1000 and end 1750 give "750", and an end before the
        // start gives a negative value.
        extended.put("duration", String.valueOf(endTime - startTime));
        toTrack(isCustomPage, pageId, properties, page_url, extended, trackActions, type);
    }

    /**
     * Called only by reportExposureH5Event; it adds the H5 keys and hands on to the timing
     * overload.
     */
    private void toTrack(boolean isCustomPage, String pageId, String properties, String page_url, Map<String, String> map, TrackActions trackActions, String type, long startTime, long endTime, String h5Url, String h5Title) {
        Map<String, String> extended = map == null ? new java.util.HashMap<>() : new java.util.HashMap<>(map);
        extended.put("h5_url", h5Url);
        extended.put("h5_title", h5Title);
        toTrack(isCustomPage, pageId, properties, page_url, extended, trackActions, type, startTime, endTime);
    }

    private void toTrack(boolean isCustomPage, String pageId, String properties, String page_url, Map<String, String> map, TrackActions trackActions, String type) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(isCustomPage ? (byte) 1 : (byte) 0), pageId, properties, page_url, map, trackActions, type}, this, changeQuickRedirect, false, 3471, new Class[]{boolean.class, String.class, String.class, String.class, Map.class, TrackActions.class, String.class}, void.class);
        if (proxy.isSupported) {
            return;
        }
        // Before init creates TrackActions, the event is dropped and formatData is not called.
        if (trackActions != null) {
            trackActions.acceptInfo(formatData(isCustomPage, pageId, properties, page_url, map, type));
        }
    }
    
    /**
     * The details of the newest stored event with the id; "" when there is none.
     */
    public String queryLatestBean(Context context,String eventId) {
        String detail = TrackDatabase.get(context).latest(eventId);
        return detail == null ? "" : detail;
    }

    /**
     * The installed target game: its package, version and install time; empty when it is not
     * installed.
     */
    public Map<String, Object> getBsGameDeviceInfo(String packageName) {
        Map<String, Object> info = new java.util.HashMap<>();
        try {
            // Reads mContext, so init must have run first; flags of 0 ask for no optional package
            // details.
            android.content.pm.PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(packageName, 0);
            info.put("package_name", packageInfo.packageName);
            info.put("version_name", packageInfo.versionName);
            // Stored as a Long in epoch milliseconds; the other two values are strings.
            info.put("first_install_time", packageInfo.firstInstallTime);
        } catch (android.content.pm.PackageManager.NameNotFoundException ignored) {
            // Not installed.
        }
        return info;
    }

}
