/*
 * Stores and reads the login id in the "gsc_track" preferences of the global context, under the
 * key "LOGINID".
 */
package com.base.track.storage.presistent;

import android.content.Context;
import android.content.SharedPreferences;

import com.base.track.constants.GlobeContext;

/**
 * The logged-in user's id, kept on the device.
 */
public class LoginId {

    /**
     * The preferences are looked up on each call, so the global context must be set before any
     * use.
     */
    private static SharedPreferences sp() {
        return GlobeContext.getGlobeContext().getSharedPreferences("gsc_track", Context.MODE_PRIVATE);
    }

    public void commit(String id) {
        // apply writes in the background; a get right after it already sees the new value.
        sp().edit().putString("LOGINID", id).apply();
    }

    public String get() {
        return sp().getString("LOGINID", null);
    }
}
