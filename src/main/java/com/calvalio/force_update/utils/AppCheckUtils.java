/*
 * Checks whether a VIEW intent for the URL would resolve to any installed activity, without
 * starting it.
 */
package com.calvalio.force_update.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppCheckUtils {

    /**
     * Whether an app on the device opens the URL.
     */
    public static boolean canOpen(Context context, String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).resolveActivity(context.getPackageManager()) != null;
    }
}
