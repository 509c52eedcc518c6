/*
 * Stand-in for the QQ open SDK (not served by any registry). A share goes to the QQ app as a send
 * intent: it completes once QQ takes it, and fails when QQ is not installed.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class Tencent {
    public static final String SHARE_TO_QQ_TITLE = "title";
    public static final String SHARE_TO_QQ_SUMMARY = "summary";
    public static final String SHARE_TO_QQ_IMAGE_LOCAL_URL = "imageLocalUrl";
    static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        if (appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("no QQ app id");
        }
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, android.os.Bundle params, IUiListener listener) {
        Intent send = new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE)
                .putExtra(Intent.EXTRA_TITLE, params.getString(SHARE_TO_QQ_TITLE))
                .putExtra(Intent.EXTRA_TEXT, params.getString(SHARE_TO_QQ_SUMMARY))
                .putExtra("app_id", appId);
        String image = params.getString(SHARE_TO_QQ_IMAGE_LOCAL_URL);
        if (image != null) {
            send.setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(image)));
        } else {
            send.setType("text/plain");
        }
        if (send.resolveActivity(activity.getPackageManager()) == null) {
            listener.onError(new UiError(-6, "QQ is not installed", null));
            return;
        }
        activity.startActivity(send);
        listener.onComplete(null);
    }
}
