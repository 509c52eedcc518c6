package com.base.socializelib.handler.dynamic;

import android.app.Activity;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.socializelib.interfcace.ShareLisener;

public class DynamicAPI {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Implemented natively. DynamicHandler passes shareParam.imagePath as imageUrl and
     * shareParam.filePath as imagePath.
     */
    public native static void shareDynamic(Activity activity, String imageUrl, String desc, String imagePath, Long dynamicId, int foldId, ShareLisener shareLisener);
}
