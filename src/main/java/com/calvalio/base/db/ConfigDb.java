/*
 * Reads flags from the private "gsc_config" preferences, where a missing key counts as false;
 * init() must run first, because sp stays null until then.
 */
package com.calvalio.base.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored switches, such as "activate".
 */
public class ConfigDb {

    private static final ConfigDb instance = new ConfigDb();

    private SharedPreferences sp;

    public static ConfigDb getInstance() {
        return instance;
    }

    public static void init(Context context) {
        instance.sp = context.getApplicationContext().getSharedPreferences("gsc_config", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }
}
