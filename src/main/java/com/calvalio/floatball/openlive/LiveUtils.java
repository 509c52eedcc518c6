/*
 * Sends the user to a live area through an implicit VIEW intent and falls back to a download page
 * when nothing handles it.
 */
package com.calvalio.floatball.openlive;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class LiveUtils {

    /**
     * Opens the live app's page of the area, or the app's download page when no app takes it.
     */
    public static void checkBiliAppAndDownLoad(Activity activity, String areaId, String downloadUrl) {
        Intent live = new Intent(Intent.ACTION_VIEW, Uri.parse("live://area/" + areaId));
        // resolveActivity returns null when no installed app handles the live scheme.
        if (live.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(live);
        } else if (downloadUrl != null) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
        }
    }
}
