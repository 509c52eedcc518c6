/*
 * Stores values in the private "base_sdk_config" preferences file and reads them back. put picks
 * the stored type from the value, and get picks it from the default. A key must therefore be read
 * with a default of the same type it was written with.
 */
package com.base.baseconnnect;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values of the SDK kept on the device, typed by their default.
 */
public class SPUtil {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("base_sdk_config", Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            // Anything that is not a Boolean or Integer is stored as its string form, so a Long 5
            // becomes "5" and a null value becomes "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply writes in the background and reports no failure.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        }
        // Any other default is read as a string; a null default returns null when the key is
        // absent.
        return sp.getString(key, (String) defaultValue);
    }
}
