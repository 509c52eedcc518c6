/*
 * Thin static bridge that passes its arguments unchanged to DynamicShare.share and wraps the
 * caller's ShareLisener so that each SDK outcome also records an analytics event.
 */
package com.base.socializelib.handler.dynamic;

import android.app.Activity;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.socializelib.interfcace.ShareLisener;
import com.bilibili.bplus.followingshare.DynamicShare;

public class DynamicAPI {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Hands the share to the dynamic-feed app; DynamicShareCallback reports its outcome.
     */
    public static void shareDynamic(Activity activity, String imageUrl, String desc, String imagePath, Long dynamicId, int foldId, ShareLisener shareLisener) {
        DynamicShare.share(activity, imageUrl, desc, imagePath, dynamicId, foldId, new DynamicShareCallback(shareLisener));
    }
}
