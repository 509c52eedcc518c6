/*
 * Base of every platform handler: it holds the activity, the config and an ImageHelper built from
 * both at construction, and getMedia, which names the platform, returns an empty string until a
 * subclass overrides it.
 */
package com.base.socializelib.handler;

import android.app.Activity;

import com.base.socializelib.config.SocializeConfig;

/**
 * A platform handler: the activity it works from, the SDK's config and the image preparation.
 */
public abstract class AbsHandler {
    public final Activity activity;
    public final SocializeConfig socializeConfig;
    public final ImageHelper mImageHelper;

    public AbsHandler(Activity activity, SocializeConfig socializeConfig) {
        this.activity = activity;
        this.socializeConfig = socializeConfig;
        this.mImageHelper = new ImageHelper(activity, socializeConfig);
    }

    public String getMedia() {
        return "";
    }
}
