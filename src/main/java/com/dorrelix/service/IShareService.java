/*
 * Declares the sharing operations: set up with a context, read the share config, and share a
 * parameter object either through a chooser or straight to one named platform, with the result
 * reported to the listener.
 */
package com.dorrelix.service;

import android.app.Activity;
import android.content.Context;

import com.base.socializelib.config.SharePlatform;
import com.base.socializelib.interfcace.ShareLisener;
import com.base.socializelib.share.shareparam.BaseShareParam;
import com.dorrelix.net.ShareResModel;

/**
 * Sharing as the SDK's parts reach it: the share config, the chooser, or one platform.
 */
public interface IShareService {

    void init(Context context);

    ShareResModel getShareConfig();

    void share(Activity activity, BaseShareParam baseShareParam, ShareLisener shareLisener);

    /**
     * Differs from the other overload only in naming the platform up front.
     */
    void share(Activity activity, SharePlatform sharePlatform, BaseShareParam baseShareParam, ShareLisener shareLisener);
}
