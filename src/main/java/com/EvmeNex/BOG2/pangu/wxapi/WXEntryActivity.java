/*
 * WeChat starts this activity with its answer. handle passes the intent to the WeChat API, which
 * calls onResp, and onResp forwards the answer to WxLoginHandler. The activity then finishes at
 * once; onNewIntent covers the case where it is already running.
 */
package com.EvmeNex.BOG2.pangu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.base.socializelib.SocializeAPI;
import com.base.socializelib.handler.WxLoginHandler;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Where WeChat answers the app's logins and shares; the answer goes to the social SDK.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // Without the social config no handler is built and the answer is dropped, but the
        // activity still finishes.
        if (SocializeAPI.msocializeconfig != null) {
            new WxLoginHandler(this, SocializeAPI.msocializeconfig).api().handleIntent(intent, this);
        }
        finish();
    }

    /**
     * Requests started by WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        WxLoginHandler.onResp(resp);
    }
}
