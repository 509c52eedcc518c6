/*
 * Bridges the SDK interface to a tracking class loaded by name at runtime, so the host keeps
 * running whether or not that class is present. A process-wide singleton holds one reflectively
 * created Track object. Every report, login, oaid and query call looks up the Track method by name
 * and exact parameter types, invokes it, and swallows any failure or returns a default. initTrack
 * stores the ids; setTrackConfig then parses the remote JSON and posts onConfigSuccess to the main
 * thread, which saves the track and fingerprint switches to preferences and initialises Track with
 * those ids.
 */
package com.base.baseconnnect;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.base.track.config.TrackConfig;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseSDKConnectManager implements BaseSDKConnect {
    /**
     * getInstance creates this under the class lock, so every caller shares one manager.
     */
    public static BaseSDKConnectManager instance;
    /**
     * Cached Class for Track, loaded once by newTrackInstance. It stays null if loading fails, and
     * then each reflective call below throws inside its try and is ignored.
     */
    public static Class<?> trackClazz;
    /**
     * The Track object that all forwarded calls target. It is null when Track could not be
     * created, in which case each call retries creation first.
     */
    public static Object trackObject;
    /**
     * Last non-null listener passed to getOaid. It is shared by all callers, so a later getOaid
     * replaces it.
     */
    public static OaidCallback callback;//获取oaid的值

    public static BaseSDKConnectManager getInstance() {
        synchronized (BaseSDKConnectManager.class) {
            if (instance == null) {
                instance = new BaseSDKConnectManager();
                // Created once together with the singleton; a null result is retried lazily by
                // each caller.
                trackObject = newTrackInstance();
            }
        }
        return instance;
    }

    /**
     * Keeps the ids for Track, which starts once the remote track config arrives.
     */
    @Override
    public void initTrack(Application context, String appId,
                          String proId, String channelId, String sdkType, String buvid, String udid,
                          String sdkVer, String serverId, String merchantId
    ) {
        // Kept so the main-thread init in onConfigSuccess can pass it. Until this runs, context is
        // null and saving the switches is skipped.
        this.context = context;
        this.appId = appId;
        this.proId = proId;
        this.channelId = channelId;
        this.sdkType = sdkType;
        this.buvid = buvid;
        this.udid = udid;
        this.sdkVer = sdkVer;
        this.serverId = serverId;
        this.merchantId = merchantId;
    }

    /**
     * Each call builds a fresh Track through its no-argument constructor; only the Class lookup is
     * cached. Any failure, such as the class being absent or its constructor inaccessible, returns
     * null instead of throwing.
     */
    public static Object newTrackInstance() {
        try {
            synchronized (BaseSDKConnectManager.class) {
                if (trackClazz == null) {
                    trackClazz = Class.forName("com.base.track.Track");
                }
            }
            return trackClazz.newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Starts Track with the config: tracking is on when init_switch is "1" (kept as the track
     * switch), the fingerprint switch is bs_switch, and events are encrypted when enc_dec is "1".
     */
    @Override
    public void onConfigSuccess(Context context, String init_switch, String bs_switch, String bslogLevel,
                                int androidPercent, String enc_dec, List<StrategyInfo> strategy) {
        // Example with the sample config: deviceInitInfo "1" arrives as init_switch, so
        // isOpenLocal is true, while deviceInfo "0" arrives as bs_switch and saves fingerprint
        // off. An empty string from a missing key also counts as off.
        boolean isOpenLocal = "1".equals(init_switch);
        saveTrackConfig(context, isOpenLocal);
        saveFingerprintConfig(context, "1".equals(bs_switch));
        try {
            if (trackObject == null) {
                trackObject = newTrackInstance();
            }
            // setTrackConfig is invoked with a null receiver, as for a static method, and runs
            // before init.
            trackClazz.getMethod("setTrackConfig", TrackConfig.class).invoke(null, new TrackConfig(bslogLevel, strategy));
            // The twelve parameter types must match Track.init in order. The argument order
            // (channel before merchant and pro, udid before buvid) differs from initTrack's, so
            // keep both lists aligned with the type list when editing.
            trackClazz.getMethod("init", boolean.class, Application.class, String.class, String.class, String.class,
                    String.class, String.class, String.class, String.class, String.class, String.class, boolean.class)
                    .invoke(trackObject, "1".equals(enc_dec), this.context, appId, channelId, merchantId, proId, sdkType,
                            sdkVer, serverId, udid, buvid, isOpenLocal);
        } catch (Exception e) {

        }
    }

    /** Calls the Track method of the name on the arguments; a failure is swallowed. */
    private void forward(String name, Class<?>[] types, Object... args) {
        try {
            if (trackObject == null) {
                trackObject = newTrackInstance();
            }
            // Primitive arguments arrive boxed and invoke unboxes them. A missing or mismatched
            // method, a null trackClazz or an exception thrown by Track all end in the empty
            // catch.
            trackClazz.getMethod(name, types).invoke(trackObject, args);
        } catch (Exception e) {

        }
    }

    /**
     * getMethod matches declared parameter types exactly, so this lists the primitive boolean and
     * the Map interface rather than boxed or concrete runtime types.
     */
    private static final Class<?>[] EVENT = {boolean.class, String.class, String.class, String.class, String.class, Map.class};

    public String buvid;
    public String udid;
    public String sdkVer;
    public String merchantId;
    public String serverId;
    public Application context;
    public String appId;
    public String proId;
    public String channelId;
    public String sdkType;

    /**
     * Last values parsed by setTrackConfig. The "0" defaults are what onConfigSuccess receives if
     * parsing fails before a field is set.
     */
    public String logState = "0";
    public String deviceInfo = "0";
    public String deviceInitInfo = "0";
    public int androidPercent = 0;
    public String isEncrypt = "0";
    /**
     * Raw strategy array, which getStrategies turns into StrategyInfo objects when the config is
     * applied.
     */
    public JSONArray strategy = null;


    @Override
    public void reportCustomEvent(boolean isCustomPage, String viewPageID, String viewPageName, String actionId,
                                         String actionName, Map<String, String> map) {
        forward("reportCustomEvent", EVENT, isCustomPage, viewPageID, viewPageName, actionId, actionName, map);
    }


    @Override
    public void reportPageViewEvent(boolean isCustomPage, String viewPageID, String viewPageName,
                                           String actionID, String actionName, Map<String, String> map) {
        forward("reportPageViewEvent", EVENT, isCustomPage, viewPageID, viewPageName, actionID, actionName, map);
    }


    @Override
    public void reportClickEvent(boolean isCustomPage, String viewPageID,
                                        String viewPageName, String actionID, String actionName, Map<String, String> map) {
        forward("reportClickEvent", EVENT, isCustomPage, viewPageID, viewPageName, actionID, actionName, map);
    }


    @Override
    public void reportFlutterEvent(boolean isCustomPage, String viewPageID,
                                          String viewPageName, String actionID, String actionName, Map<String, String> map) {
        // Looked up in Track under a different name from this interface method.
        forward("reportFlutterCustomEvent", EVENT, isCustomPage, viewPageID, viewPageName, actionID, actionName, map);
    }


    @Override
    public void reportSystemEvent(boolean isCustomPage, String viewPageID,
                                         String viewPageName, String actionID, String actionName, Map<String, String> map) {
        forward("reportSystemEvent", EVENT, isCustomPage, viewPageID, viewPageName, actionID, actionName, map);
    }


    @Override
    public void reportExposureEvent(boolean isCustomPage, String viewPageID, String viewPageName,
                                           String actionID, String actionName, Map<String, String> map, long startTime, long endTime) {
        // startTime and endTime are boxed here and need the long.class entries for the lookup to
        // succeed.
        forward("reportExposureEvent", new Class<?>[]{boolean.class, String.class, String.class, String.class, String.class, Map.class, long.class, long.class}, isCustomPage, viewPageID, viewPageName, actionID, actionName, map, startTime, endTime);
    }


    @Override
    public void reportPageViewH5Event(boolean isCustomPage, String viewPageID, String viewPageName,
                                             String actionID, String actionName, String actionURL, String title, Map<String, String> map) {
        forward("reportPageViewH5Event", new Class<?>[]{boolean.class, String.class, String.class, String.class, String.class, String.class, String.class, Map.class}, isCustomPage, viewPageID, viewPageName, actionID, actionName, actionURL, title, map);
    }


    @Override
    public void reportClickH5Event(boolean isCustomPage, String viewPageID, String viewPageName,
                                          String actionID, String actionName, Map<String, String> map) {
        forward("reportClickH5Event", EVENT, isCustomPage, viewPageID, viewPageName, actionID, actionName, map);
    }


    @Override
    public void reportExposureH5Event(boolean isCustomPage, String viewPageID, String viewPageName,
                                             String actionID, String actionName, String actionURL, String title
            , Map<String, String> map, long startTime, long endTime) {
        forward("reportExposureH5Event", new Class<?>[]{boolean.class, String.class, String.class, String.class, String.class, String.class, String.class, Map.class, long.class, long.class}, isCustomPage, viewPageID, viewPageName, actionID, actionName, actionURL, title, map, startTime, endTime);
    }


    @Override
    public void reportEvent(String eventName, Map<String, String> map) {
        try {
            if (trackObject == null) {
                trackObject = newTrackInstance();
            }
            // Same lazy creation and silent failure as forward, with a two-argument signature.
            trackClazz.getMethod("reportEvent", String.class, Map.class).invoke(trackObject, eventName, map);
        } catch (Exception e) {

        }
    }


    @Override
    public void trackLogin(String userId) {
        try {
            if (trackObject == null) {
                trackObject = newTrackInstance();
            }
            // A missing Track leaves the login unrecorded, without error.
            trackClazz.getMethod("trackLogin", String.class).invoke(trackObject, userId);
        } catch (Exception e) {

        }
    }

    public void update() {
        try {
            if (trackObject == null) {
                trackObject = newTrackInstance();
            }
            // Zero-argument call; nothing happens if Track is absent.
            trackClazz.getMethod("update").invoke(trackObject);
        } catch (Exception e) {

        }
    }

    /**
     * Builds one StrategyInfo per array entry from its type and value keys, with a missing key
     * giving an empty string. A null or empty array gives an empty list. An entry that is not a
     * JSONObject stops the loop but keeps the entries already added. For the sample config this
     * yields three entries, cellular, wifi and other, each with value down.
     */
    private List<StrategyInfo> getStrategies(JSONArray strategy) {
        List<StrategyInfo> strategyInfos = new ArrayList<>();
        if (strategy != null) {
            try {
                if (strategy.length() > 0) {
                    for (int i = 0; i < strategy.length(); i++) {
                        JSONObject strategyObject = (JSONObject) strategy.get(i);
                        StrategyInfo strategyInfo = new StrategyInfo(strategyObject.optString("type"), strategyObject.optString("value"));
                        strategyInfos.add(strategyInfo);
                    }
                }
            } catch (Exception e) {

            }
        }
        return strategyInfos;
    }


    public void saveFingerprintConfig(Context context, boolean isFingerprint) {
        if (context == null) {
            return;
        }
        // Returns without saving when context is null, as happens if onConfigSuccess runs before
        // initTrack.
        SPUtil.put(context, BaseSDKConstant.FINGERPRINT, isFingerprint);
    }


    public boolean getFingerprintConfig(Context context) {
        if (context == null) {
            return false;
        }
        // false is passed as the default, for a null context or a key never saved.
        return (boolean) SPUtil.get(context, BaseSDKConstant.FINGERPRINT, false);
    }


    public void saveTrackConfig(Context context, boolean isOpen) {
        if (context == null) {
            return;
        }
        SPUtil.put(context, BaseSDKConstant.TRACKOPEN, isOpen);
    }


    public boolean getTrackConfig(Context context) {
        if (context == null) {
            return false;
        }
        // Same default of false as the fingerprint switch.
        return (boolean) SPUtil.get(context, BaseSDKConstant.TRACKOPEN, false);
    }


    /*
    {
"baseCmptConfigNew":
    {
    "isEncrypt":"1",
        "trackData":
        {
            "androidPercent":35,
            "logState":"1","deviceInfo":"0",
            "deviceInitInfo":"1",
            "strategy":[{"type":"cellular","value":"down"},
            {"type":"wifi","value":"down"},{"type":"other","value":"down"}]
        }
    }
}
*/
    public void setTrackConfig(String config) {
        try {
            // If baseCmptConfigNew is missing, optJSONObject yields null and the next line throws;
            // the catch then leaves every field at its earlier value.
            JSONObject baseCmptConfigNewObject = new JSONObject(config).optJSONObject("baseCmptConfigNew");
            isEncrypt = baseCmptConfigNewObject.optString("isEncrypt");
            // trackData is read as a string and parsed again, which accepts it either as a nested
            // object or as a JSON string.
            String trackData = baseCmptConfigNewObject.optString("trackData");
            JSONObject trackDataObject = new JSONObject(trackData);
            logState = trackDataObject.optString("logState");
            deviceInitInfo = trackDataObject.optString("deviceInitInfo");
            deviceInfo = trackDataObject.optString("deviceInfo");
            // optInt gives 0 when the key is absent or not numeric.
            androidPercent = trackDataObject.optInt("androidPercent");
            // getJSONArray throws when strategy is missing. The earlier fields then hold values
            // from this config, but strategy keeps its previous value.
            strategy = trackDataObject.getJSONArray("strategy");
        } catch (Exception e) {

        }
        //执行到sdk里面去
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Posted to the main looper, so Track is initialised on the main thread and even a
                // failed parse still leads here. The fields are read when the task runs, so a
                // second setTrackConfig before then changes what it sees.
                onConfigSuccess(context, deviceInitInfo, deviceInfo, logState, androidPercent, isEncrypt, getStrategies(strategy));
            }
        });

    }

    /**
     * 获取安装的目标游戏的信息
     */
    public Map<String, Object> getBsDeviceInfo(String packageName) {
        Map<String, Object> map;
        try {
            if (trackObject == null) {
                trackObject = newTrackInstance();
            }
            // Unchecked cast of whatever Track returns. Any exception, including a missing Track,
            // yields a new empty map instead.
            map = (Map<String, Object>) trackClazz.getMethod("getBsGameDeviceInfo", String.class)
                    .invoke(trackObject, packageName);

        } catch (Exception e) {
            map = new HashMap<>();
        }
        return map;

    }


    /**
     * 获取最新的bean信息
     */
    public String getLatestBeanInfo(Context context, String gameGroupName) {
        String beanInfo = "";
        try {
            if (trackObject == null) {
                trackObject = newTrackInstance();
            }
            // An empty string is returned when the call fails.
            beanInfo = (String) trackClazz.getMethod("queryLatestBean", Context.class, String.class)
                    .invoke(trackObject, context, gameGroupName);
        } catch (Exception e) {

        }
        return beanInfo;

    }

    /*****
     *
     *获取oaid的回调信息
     *
     */
    @Override
    public void getOaid(Context context, OaidCallback iOaidListener) {
        // A null listener keeps the previously stored callback.
        if (iOaidListener != null) {
            callback = iOaidListener;
        }
        try {
            if (trackObject == null) {
                trackObject = newTrackInstance();
            }
            // The oaid is not returned here; getOaidCallBack delivers it to the stored callback.
            trackClazz.getMethod("getNewOaid", Context.class).invoke(trackObject, context);
        } catch (Exception e) {

        }
    }

    /**
     * Does nothing when no callback was ever registered; otherwise hands the value to the most
     * recent one.
     */
    public void getOaidCallBack(String oaid) {
        if (callback != null) {
            callback.callback(oaid);
        }
    }
}
