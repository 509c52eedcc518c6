package com.calvalio.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The SDK servers' base URL, read from the app's manifest setting "gsc_base_url".
 */
public class UrlConfig {

    private static String baseUrl;

    public static void init(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            baseUrl = info.metaData.getString("gsc_base_url");
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static String getUrl(String path) {
        return baseUrl + path;
    }
}
