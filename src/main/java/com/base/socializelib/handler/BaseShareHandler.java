/*
 * Template for a platform share: share keeps the listener for doShare to report through, runs the
 * checkConfig and init hooks, readies the image with ImageHelper, and calls doShare once that step
 * ends.
 */
package com.base.socializelib.handler;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.base.socializelib.config.SocializeConfig;
import com.base.socializelib.interfcace.ShareLisener;
import com.base.socializelib.share.shareparam.BaseShareParam;

/**
 * A platform's share: its config is checked, its SDK made ready, the image prepared, then the
 * share goes out and the listener hears the outcome.
 */
public abstract class BaseShareHandler extends AbsHandler {
    private ShareLisener shareListener;

    public BaseShareHandler(Activity activity, SocializeConfig socializeConfig) {
        super(activity, socializeConfig);
    }

    public Context getContext() {
        return activity;
    }

    public ShareLisener getShareListener() {
        return shareListener;
    }

    public void doOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void checkConfig() {
    }

    public void init() {
    }

    @Override
    public abstract String getMedia();

    protected abstract void doShare(BaseShareParam param);

    public void share(BaseShareParam param, ShareLisener listener) {
        shareListener = listener;
        checkConfig();
        init();
        // The order matters: a bitmap is saved to a file, that file is copied into the cache, and
        // the download runs only if there is still no file; a bitmap-only param therefore reaches
        // doShare at once.
        mImageHelper.saveBitmapToExternalIfNeed(param);
        mImageHelper.copyImageToCacheFileDirIfNeed(param);
        mImageHelper.downloadImageIfNeed(param, () -> doShare(param));
    }
}
