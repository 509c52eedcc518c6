/*
 * Shares to QQ by packing the title, the text and the local image path into a Bundle and handing
 * it to doShareToQQ from BaseQQShareHandler; both overrides send a Bundle with Tencent.shareToQQ.
 */
package com.base.socializelib.handler.qq;

import android.app.Activity;
import android.os.Bundle;

import com.base.socializelib.config.SocializeConfig;
import com.base.socializelib.share.shareparam.BaseShareParam;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * Shares an image with its title and text to QQ.
 */
public class QQShareHandler extends BaseQQShareHandler {

    public QQShareHandler(Activity activity, SocializeConfig socializeConfig) {
        super(activity, socializeConfig);
    }

    @Override
    public String getMedia() {
        return "QQ";
    }

    @Override
    protected void doShare(BaseShareParam param) {
        Bundle bundle = new Bundle();
        bundle.putString(Tencent.SHARE_TO_QQ_TITLE, param.title);
        bundle.putString(Tencent.SHARE_TO_QQ_SUMMARY, param.shareContent);
        // The local path that ImageHelper prepared; imagePath is not read, so a URL-only image
        // reaches QQ only after it has been downloaded.
        bundle.putString(Tencent.SHARE_TO_QQ_IMAGE_LOCAL_URL, param.filePath);
        doShareToQQ(activity, bundle);
    }

    @Override
    public void onPushShare(Activity activity, Tencent mTencent, Bundle extBundle, IUiListener mUiListener) {
        // Unlike onShare, this does not check for a null Tencent instance.
        mTencent.shareToQQ(activity, extBundle, mUiListener);
    }

    @Override
    public void onShare(Activity activity, Tencent mTencent, Bundle extBundle, IUiListener mUiListener) {
        if (mTencent == null) {
            // Without a Tencent instance the share ends here with 202 and nothing is sent.
            getShareListener().onFailure(getMedia(), 202, "QQ is not set up");
            return;
        }
        mTencent.shareToQQ(activity, extBundle, mUiListener);
    }
}
