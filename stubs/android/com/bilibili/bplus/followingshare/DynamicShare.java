/*
 * Stand-in for the dynamic-feed share SDK (not served by any registry). The share goes to the
 * feed app as an intent: it succeeds once the app takes it, and fails when no app takes it.
 */
package com.bilibili.bplus.followingshare;

import android.app.Activity;
import android.content.Intent;

public class DynamicShare {
    public static final String ACTION_SHARE = "com.bilibili.bplus.followingshare.action.SHARE";

    public static void share(Activity activity, String imageUrl, String desc, String imagePath, Long dynamicId,
                             int foldId, DynamicShareListener listener) {
        Intent intent = new Intent(ACTION_SHARE)
                .putExtra("image_url", imageUrl)
                .putExtra("desc", desc)
                .putExtra("image_path", imagePath)
                .putExtra("dynamic_id", dynamicId)
                .putExtra("fold_id", foldId);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            listener.onShareFailed(-1, "the feed app is not installed");
            return;
        }
        activity.startActivity(intent);
        listener.onShareSuccess();
    }
}
