/*
 * Starts a WeChat authorization: login keeps the listener in the static pending field, and the
 * static onResp takes it up, clears it and reports the result; any other kind of answer goes on to
 * WxShareHandler.onResp.
 */
package com.base.socializelib.handler;

import android.app.Activity;

import com.base.socializelib.config.SocializeConfig;
import com.base.socializelib.interfcace.ILoginListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Collections;
import java.util.Map;

/**
 * WeChat login through the WeChat open SDK; WeChat answers to the app's WXEntryActivity, which
 * hands the answer to onResp.
 */
public class WxLoginHandler extends AbsHandler {
    /** The login waiting for WeChat's answer. */
    static ILoginListener pending;

    public WxLoginHandler(Activity activity, SocializeConfig socializeConfig) {
        super(activity, socializeConfig);
    }

    @Override
    public String getMedia() {
        return "WEIXIN";
    }

    static String appId(SocializeConfig config) {
        Map<String, String> info = config.getPlatformConfig().getPlatformDevInfo("WEIXIN");
        // Null when no WEIXIN settings were put, and null is then passed on as the app id.
        return info == null ? null : info.get("app_id");
    }

    public IWXAPI api() {
        return WXAPIFactory.createWXAPI(activity, appId(socializeConfig), true);
    }

    public boolean isSupportWeCha() {
        return api().isWXAppInstalled();
    }

    public void login(ILoginListener listener) {
        IWXAPI api = api();
        if (!api.isWXAppInstalled()) {
            listener.onFailure(getMedia(), 202, "WeChat is not installed");
            return;
        }
        api.registerApp(appId(socializeConfig));
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = String.valueOf(System.currentTimeMillis());
        // Set before sendReq so that the answer can find it; only one login waits at a time, and a
        // new login replaces the listener of the one before.
        pending = listener;
        if (!api.sendReq(req)) {
            // Cleared when WeChat refuses the request, so no later answer reaches this listener,
            // which hears 202 directly.
            pending = null;
            listener.onFailure(getMedia(), 202, "WeChat refused the login");
        }
    }

    /**
     * WeChat's answer to a login or a share, from WXEntryActivity.
     */
    public static void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            // Taking and clearing the listener first means each login is reported once; a second
            // answer, or one that arrives with no login waiting, is dropped.
            ILoginListener listener = pending;
            pending = null;
            if (listener == null) {
                return;
            }
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // On success only the authorization code is passed on, under the key "code".
                listener.onSuccess("WEIXIN", 200, Collections.singletonMap("code", ((SendAuth.Resp) resp).code));
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                listener.onCancel("WEIXIN", 201);
            } else {
                listener.onFailure("WEIXIN", 202, resp.errStr);
            }
        } else {
            WxShareHandler.onResp(resp);
        }
    }
}
