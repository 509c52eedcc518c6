/*
 * Share handler for the dynamic feed. shareDynamic checks its inputs and prepares the share image
 * through the inherited image helper. Once the download step runs its callback, the handler passes
 * the share parameters' fields to DynamicAPI. getMedia returns the same DYNAMIC tag that
 * DynamicShareCallback uses for listener calls and analytics.
 */
package com.base.socializelib.handler.dynamic;

import android.app.Activity;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.socializelib.config.SocializeConfig;
import com.base.socializelib.handler.AbsHandler;
import com.base.socializelib.interfcace.ShareLisener;
import com.base.socializelib.share.shareparam.BaseShareParam;
import com.calvalio.cobbler.patch.PatchProxy;

public class DynamicHandler extends AbsHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static DynamicHandler dynamicHandler;

    public DynamicHandler(Activity activity, SocializeConfig socializeConfig) {
        super(activity, socializeConfig);
    }

    public void shareDynamic(final Activity activity, BaseShareParam shareParam, final ShareLisener shareListener) {
        if (PatchProxy.proxy(new Object[]{activity, shareParam, shareListener}, this, changeQuickRedirect, false,
                3144, new Class[]{Activity.class, BaseShareParam.class, ShareLisener.class}, void.class).isSupported) {
            return;
        }

        // A null parameter, activity or listener ends the call silently; no listener callback
        // fires, so the caller never hears an outcome.
        if (shareParam == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (shareListener == null) {
            return;
        }

        // Both preparation calls run in this order before the download step, which receives the
        // actual share as a Runnable.
        mImageHelper.saveBitmapToExternalIfNeed(shareParam);
        mImageHelper.copyImageToCacheFileDirIfNeed(shareParam);

        mImageHelper.downloadImageIfNeed(shareParam, new Runnable() {
            @Override
            public void run() {
                // Field names shift here: imagePath goes to the imageUrl argument, shareContent to
                // desc and filePath to imagePath.
                DynamicAPI.shareDynamic(activity, shareParam.imagePath, shareParam.shareContent, shareParam.filePath, shareParam
                        .dynamicId, shareParam.foldId, shareListener);

            }
        });

    }

    @Override
    public String getMedia() {
        return "DYNAMIC";
    }
}
