/*
 * Reads values from the private "gsc_data_store" preferences that init() opens with the
 * application context; getPushId() returns null when nothing is stored, and init() must run first.
 */
package com.calvalio.base.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values the SDK keeps for later, such as the push id received before the agreement.
 */
public class DataStore {

    private static final DataStore instance = new DataStore();

    private SharedPreferences sp;

    public static DataStore getInstance() {
        return instance;
    }

    public static void init(Context context) {
        instance.sp = context.getApplicationContext().getSharedPreferences("gsc_data_store", Context.MODE_PRIVATE);
    }

    public String getPushId() {
        return sp.getString("push_id", null);
    }
}
