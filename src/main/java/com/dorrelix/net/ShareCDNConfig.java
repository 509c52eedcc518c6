/*
 * A process-wide holder created eagerly; getShareConfig returns null until a load succeeds. Each
 * call to load sends a new request with the app's package name. Only a reply with code "0"
 * replaces the held config and reaches onLoaded.
 */
package com.dorrelix.net;

import android.content.Context;
import android.text.TextUtils;

import com.calvalio.base.http.HttpRequest;
import com.calvalio.base.mvp.RequestCallback;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The share config, fetched once from the SDK's server.
 */
public class ShareCDNConfig {

    private static final ShareCDNConfig instance = new ShareCDNConfig();

    private ShareResModel shareConfig;

    public static ShareCDNConfig getInstance() {
        return instance;
    }

    public ShareResModel getShareConfig() {
        return shareConfig;
    }

    public void load(Context context, Consumer<ShareResModel> onLoaded) {
        Map<String, Object> params = new HashMap<>();
        params.put("package", context.getPackageName());
        new HttpRequest("api/share/config").request(params, new RequestCallback() {
            @Override
            public void onSuccess(Object body) {
                // Gson returns null for an empty body, and the next check treats that the same as
                // a failure code.
                ShareResModel model = new Gson().fromJson((String) body, ShareResModel.class);
                if (model != null && TextUtils.equals("0", model.code)) {
                    shareConfig = model;
                    onLoaded.accept(model);
                }
            }

            // Transport failures are ignored: onLoaded is not called, and any earlier config stays
            // in place.
            @Override
            public void onFailure(String msg, int code) {
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
