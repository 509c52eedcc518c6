/*
 * Keeps flags in the private preferences file "gsc_tags". init must run before any other method,
 * since sp is null until then.
 */
package com.calvalio.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Marks kept on the device, such as the accepted initial agreement.
 */
public class TagUtils {
    private static final String INITIAL_AGREEMENT = "initial_agreement";

    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("gsc_tags", Context.MODE_PRIVATE);
    }

    public static void putInitialAgreementTag() {
        // apply writes to disk in the background, while reads see the change at once.
        sp.edit().putBoolean(INITIAL_AGREEMENT, true).apply();
    }

    public static void removeInitialAgreementTag() {
        sp.edit().remove(INITIAL_AGREEMENT).apply();
    }

    public static boolean hasInitialAgreementTag() {
        // False until the tag is put, and false again after it is removed.
        return sp.getBoolean(INITIAL_AGREEMENT, false);
    }
}
