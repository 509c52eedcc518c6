/*
 * Converts dp to rounded pixels: 10 dp at density 2.75 gives 27.5, which rounds to 28.
 */
package com.calvalio.base.utils;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
