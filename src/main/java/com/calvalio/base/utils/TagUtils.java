package com.calvalio.base.utils;

import android.content.Context;

/**
 * Marks kept on the device, such as the accepted initial agreement.
 */
public class TagUtils {
    private static final String INITIAL_AGREEMENT = "initial_agreement";

    private static android.content.SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("gsc_tags", Context.MODE_PRIVATE);
    }

    public static void putInitialAgreementTag() {
        sp.edit().putBoolean(INITIAL_AGREEMENT, true).apply();
    }

    public static boolean hasInitialAgreementTag() {
        return sp.getBoolean(INITIAL_AGREEMENT, false);
    }
}
