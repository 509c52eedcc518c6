/*
 * Handles a tap on the dynamic area. It records a share click and closes the window without the
 * onDestroy cancel. It then hands the static share parameters and listener to a new
 * DynamicHandler.
 */
package com.base.socializelib.ui.page;

import android.app.Activity;
import android.view.View;

import com.base.socializelib.SocializeAPI;
import com.base.socializelib.data.SocializeData;
import com.base.socializelib.handler.dynamic.DynamicHandler;

import java.util.HashMap;
import java.util.Map;

class ShareDynamicListener implements View.OnClickListener {
    private final ShareWindow shareWindow;

    ShareDynamicListener(ShareWindow shareWindow) {
        this.shareWindow = shareWindow;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("type", "6");
        SocializeData.trackData("click", "share", "share", param);
        // Cleared before finish() so onDestroy does not also report a cancel for a share that is
        // going ahead.
        shareWindow.cancelOnDestroy = false;
        shareWindow.finish();

        // The SocializeAPI context must be an Activity, or these casts throw.
        DynamicHandler dynamicHandler = new DynamicHandler((Activity) SocializeAPI.getContext(), ShareWindow.socializeConfig);
        dynamicHandler.shareDynamic((Activity) SocializeAPI.getContext(), ShareWindow.mBaseShareParam, ShareWindow.mlistener);
    }
}
