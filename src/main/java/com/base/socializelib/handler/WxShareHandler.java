/*
 * Sends an image to WeChat: doShare keeps the listener and media in static fields, and onResp,
 * called from WxLoginHandler.onResp for answers that are not logins, reports through them once.
 */
package com.base.socializelib.handler;

import android.app.Activity;
import android.graphics.BitmapFactory;

import com.base.socializelib.config.SharePlatform;
import com.base.socializelib.config.SocializeConfig;
import com.base.socializelib.interfcace.ShareLisener;
import com.base.socializelib.share.shareparam.BaseShareParam;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares an image to a WeChat chat or to the moments (WEIXIN_CIRCLE) through the WeChat open SDK.
 */
public class WxShareHandler extends BaseShareHandler {
    /** The share waiting for WeChat's answer, and its media. */
    static ShareLisener pending;
    static String pendingMedia;

    private final SharePlatform platform;

    public WxShareHandler(Activity activity, SocializeConfig socializeConfig, SharePlatform platform) {
        super(activity, socializeConfig);
        this.platform = platform;
    }

    @Override
    public String getMedia() {
        return platform.name();
    }

    @Override
    protected void doShare(BaseShareParam param) {
        // Uses the same WEIXIN app id as login; if WeChat is not installed, the share ends with
        // 202 and nothing is sent.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WxLoginHandler.appId(socializeConfig), true);
        if (!api.isWXAppInstalled()) {
            getShareListener().onFailure(getMedia(), 202, "WeChat is not installed");
            return;
        }
        // The image is decoded from the file that BaseShareHandler prepared; imagePath and bitmap
        // are not read here.
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(BitmapFactory.decodeFile(param.filePath)));
        message.title = param.title;
        message.description = param.shareContent;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + System.currentTimeMillis();
        req.message = message;
        // WEIXIN_CIRCLE posts to the timeline; every other platform, DYNAMIC included, goes to a
        // chat.
        req.scene = platform == SharePlatform.WEIXIN_CIRCLE ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        // Set before sendReq so that the answer can find them; a newer share replaces an older one
        // that is still waiting.
        pending = getShareListener();
        pendingMedia = getMedia();
        if (!api.sendReq(req)) {
            // On refusal only the listener is cleared, and the failure is reported here directly.
            pending = null;
            getShareListener().onFailure(getMedia(), 202, "WeChat refused the share");
        }
    }

    static void onResp(BaseResp resp) {
        ShareLisener listener = pending;
        // As with login, the listener is taken and cleared first, so an answer is reported once
        // and a second one is ignored.
        pending = null;
        if (listener == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            listener.onSuccess(pendingMedia, 200);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            listener.onCancel(pendingMedia, 201);
        } else {
            listener.onFailure(pendingMedia, 202, resp.errStr);
        }
    }
}
