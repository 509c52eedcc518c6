/*
 * Reads and changes the game's locale. getDefaultLanguage returns the stored language tag or the
 * system locale. changeGameLanguage applies a locale to a context's resources and then stores its
 * tag. attachBaseContext builds a separate context with the locale, for an activity's base
 * context.
 */
package com.EvmeNex.BOG2.pangu.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The game language, kept in preferences under "GameDefaultLanguage". The activities listen for
 * that key and apply a change to their resources.
 */
public class LanguageUtil {
    private static final String SP_NAME = "GameLanguage";
    private static final String KEY_LANGUAGE = "GameDefaultLanguage";

    public static SharedPreferences getLanguageSP(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored game language, or the system language while none has been chosen.
     */
    public static Locale getDefaultLanguage(Context context) {
        String tag = getLanguageSP(context).getString(KEY_LANGUAGE, null);
        // Tags are written with toLanguageTag and read back with forLanguageTag, so "zh-CN"
        // returns as Locale zh_CN.
        return tag == null ? Locale.getDefault() : Locale.forLanguageTag(tag);
    }

    public static void changeGameLanguage(Context context, Locale locale) {
        updateConfiguration(context, locale);
        // The resources change before the tag is stored, so a listener on the key is notified
        // after this context already uses the new locale.
        getLanguageSP(context).edit().putString(KEY_LANGUAGE, locale.toLanguageTag()).apply();
    }

    public static Context attachBaseContext(Context context, Locale locale) {
        // Works on a copy of the configuration, leaving the context's own unchanged, and returns a
        // new context; nothing is stored.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    public static void updateConfiguration(Context context, Locale locale) {
        Resources resources = context.getResources();
        // Unlike attachBaseContext, this changes the existing resources' configuration in place;
        // views already inflated keep their text until they load it again.
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
