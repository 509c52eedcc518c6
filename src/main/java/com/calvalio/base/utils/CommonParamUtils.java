/*
 * Holds a static login flag and fills request maps with device details read from Build.
 */
package com.calvalio.base.utils;

import android.os.Build;

import java.util.Map;

public class CommonParamUtils {

    /** Set once a login has succeeded. */
    public static boolean addBDInfo;

    /**
     * Adds the device's brand, model and system version to a request body.
     */
    public static void paramAddBDInfo(Map<String, Object> param) {
        // put replaces any value already stored under these keys.
        param.put("brand", Build.BRAND);
        param.put("model", Build.MODEL);
        param.put("os_version", Build.VERSION.RELEASE);
    }
}
