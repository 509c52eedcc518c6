/*
 * Holds the base URL in a static field that init() fills from the manifest meta-data, and joins it
 * with relative paths for HttpRequest and the agreement pages. init() must run before any URL is
 * built.
 */
package com.calvalio.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The SDK servers' base URL, read from the app's manifest setting "gsc_base_url".
 */
public class UrlConfig {

    private static final UrlConfig instance = new UrlConfig();

    private static String baseUrl;

    public static UrlConfig getInstance() {
        return instance;
    }

    public static void init(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            baseUrl = info.metaData.getString("gsc_base_url");
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package missing cannot be recovered from, so it becomes an unchecked
            // exception for whoever calls init().
            throw new IllegalStateException(e);
        }
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static String getUrl(String path) {
        // Plain concatenation, so the configured base must end with "/" because the paths have
        // none: base "X/" plus "web/privacy.html" gives "X/web/privacy.html".
        return baseUrl + path;
    }

    /** The agreement pages, served beside the SDK's API. */
    public String getPrivacyUrl() {
        return getUrl("web/privacy.html");
    }

    public String getUserAgreementUrl() {
        return getUrl("web/user_agreement.html");
    }

    public String getServiceUrl() {
        return getUrl("web/service.html");
    }
}
