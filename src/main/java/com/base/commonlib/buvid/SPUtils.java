/*
 * Delegates get and put unchanged to SPUtil, so both classes share one preferences file and the
 * same type rules.
 */
package com.base.commonlib.buvid;

import android.content.Context;

import com.base.baseconnnect.SPUtil;

/**
 * The SDK's values kept on the device; SPUtil under another name.
 */
public class SPUtils {

    public static Object get(Context context, String key, Object defaultValue) {
        return SPUtil.get(context, key, defaultValue);
    }

    public static void put(Context context, String key, Object value) {
        SPUtil.put(context, key, value);
    }
}
