/*
 * Stand-in for the Lebian split-download SDK (not served by any registry). This build ships as a
 * full package, so there is nothing left to download; the download switch is kept as state.
 */
package com.excelliance.lbsdk;

import android.content.Context;

import java.io.File;

public class LebianSdk {
    private static final long TOTAL_SIZE = 0L;
    private static long currentDlSize;
    private static boolean downloadOpen;

    public static boolean isSmallPkg(Context context) {
        return false;
    }

    public static boolean isDownloadFinished(Context context) {
        return currentDlSize >= TOTAL_SIZE;
    }

    public static long getTotalSize(Context context) {
        return TOTAL_SIZE;
    }

    public static long getCurrentDlSize(Context context) {
        return currentDlSize;
    }

    public static void openDownload(Context context) {
        downloadOpen = true;
    }

    public static void closeDownload(Context context) {
        downloadOpen = false;
    }

    public static String getResCachePath(Context context) {
        return new File(context.getFilesDir(), "lebian").getAbsolutePath();
    }
}
