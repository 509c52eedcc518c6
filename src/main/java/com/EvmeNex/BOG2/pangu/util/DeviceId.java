/*
 * Gives the app a random id that is made once per installation and kept in its own preferences
 * file.
 */
package com.EvmeNex.BOG2.pangu.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceId {
    private static final String SP_NAME = "GameDeviceId";
    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * An id made once per installation and kept in the app's preferences, so every call returns
     * the same value.
     */
    public static synchronized String getDeviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_DEVICE_ID, null);
        // A first call makes a random UUID, and apply writes it in the background. The
        // synchronized method keeps two first calls from making two different ids. Clearing the
        // app's data makes a new one.
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }
}
