/*
 * Stand-in for the Lebian split-download SDK (not served by any registry). This build ships as a
 * full package, so there is nothing left to download and the download switch has nothing to do.
 */
package com.excelliance.lbsdk;

import android.content.Context;

import java.io.File;

public class LebianSdk {
    private static final long TOTAL_SIZE = 0L;
    private static final long CURRENT_DL_SIZE = 0L;

    public static boolean isSmallPkg(Context context) {
        return false;
    }

    public static boolean isDownloadFinished(Context context) {
        return CURRENT_DL_SIZE >= TOTAL_SIZE;
    }

    public static long getTotalSize(Context context) {
        return TOTAL_SIZE;
    }

    public static long getCurrentDlSize(Context context) {
        return CURRENT_DL_SIZE;
    }

    public static void openDownload(Context context) {
    }

    public static void closeDownload(Context context) {
    }

    public static String getResCachePath(Context context) {
        return new File(context.getFilesDir(), "lebian").getAbsolutePath();
    }
}
