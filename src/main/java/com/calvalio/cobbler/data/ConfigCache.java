/*
 * Saves and reads the latest patch config string in the "cobbler_config" preferences, through
 * Cobbler's context, so Cobbler.init must come first.
 */
package com.calvalio.cobbler.data;

import android.content.Context;

import com.calvalio.cobbler.Cobbler;

/**
 * The last patch config the server sent, kept in the app's preferences.
 */
public class ConfigCache {
    private static final String NAME = "cobbler_config";
    private static final String KEY = "config";

    public static String getConfigCache() {
        // Null until a config has been put.
        return Cobbler.getInstance().getGlobalContext().getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(KEY, null);
    }

    public static void putConfigCache(String config) {
        // A new config replaces the old one, and apply writes it in the background.
        Cobbler.getInstance().getGlobalContext().getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(KEY, config).apply();
    }
}
