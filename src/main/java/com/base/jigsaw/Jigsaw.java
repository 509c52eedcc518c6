/*
 * Holds the SDK's global state in static fields. init checks its arguments, then stores the
 * context, view config and request parameters. ViewManager later reads these parameters through
 * getMap and sends them with every page request. Because the state is static, every instance
 * returned by getInstance sees the same values.
 */
package com.base.jigsaw;

import android.content.Context;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.jigsaw.config.ViewConfig;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

public class Jigsaw {
    public static ViewConfig viewConfig;
    public static Map<String, Object> map;
    public static Context context;
    public static Jigsaw INSTANCE;
    /**
     * Set only after a successful init and never cleared here.
     */
    public static boolean isInit;

    public static Jigsaw getInstance() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 2690, new Class[0], Jigsaw.class);
        if (patchProxyResult.isSupported) {
            return (Jigsaw) patchProxyResult.result;
        }

        if (INSTANCE == null) {
            synchronized (Jigsaw.class) {
                INSTANCE = new Jigsaw();
            }
        }

        return INSTANCE;
    }

    public static Map<String, Object> getMap() {
        return map;
    }

    public static void init(Context context, ViewConfig viewConfig,
                            String appid, String appkey, String appPackage,
                            String appVersion,
                            String environment, String deviceId, String language,
                            String remark) {
        // A null context or view config returns early and leaves any earlier state in place, so a
        // prior init stays in effect.
        if (!checkParams(context, viewConfig)) {
            return;
        }
        Jigsaw.context = context;
        Jigsaw.viewConfig = viewConfig;
        // Each successful init builds a fresh map, replacing the earlier one.
        Jigsaw.map = initParams(appid, appkey, appPackage, appVersion, environment, deviceId, language, remark);
        isInit = true;
    }

    /**
     * The parameters that go with every page request, under their own names.
     */
    public static Map<String, Object> initParams(
            String appid, String appkey, String appPackage,
            String version, String environment, String deviceId,
            String language, String remark) {
        // Every key is put even when its value is null, so the map always has all eight keys.
        Map<String, Object> params = new HashMap<>();
        params.put("appid", appid);
        params.put("appkey", appkey);
        params.put("appPackage", appPackage);
        params.put("version", version);
        params.put("environment", environment);
        params.put("deviceId", deviceId);
        params.put("language", language);
        params.put("remark", remark);
        return params;
    }

    public Context getGlobalContext() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2692, new Class[0], Context.class);
        if (patchProxyResult.isSupported) {
            return (Context) patchProxyResult.result;
        }

        // Hands out the application context rather than the stored one, which may be an activity;
        // init must have succeeded first, since the stored context is null until then.
        return Jigsaw.context.getApplicationContext();
    }

    public ViewConfig getViewConfig() {
        return viewConfig;
    }

    /**
     * True only when both the context and the view config are non-null.
     */
    public static boolean checkParams(Context context, ViewConfig viewConfig) {
        if (context == null) {
            return false;
        }
        return viewConfig != null;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
