package com.calvalio.base;

import android.content.Context;
import android.text.TextUtils;

import com.base.router.facade.Postcard;
import com.base.router.launcher.Router;
import com.calvalio.base.http.HttpRequest;
import com.calvalio.base.mvp.RequestCallback;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's settings from the server's config: the real-name tip, and a forced update, which opens
 * the update screen at once.
 */
public class GSCBaseConfig {

    private static final GSCBaseConfig instance = new GSCBaseConfig();

    private String realNameTip;

    static class ConfigResModel {
        String code;
        String real_name_tip;
        Map<String, String> force_update;
    }

    public static GSCBaseConfig getInstance() {
        return instance;
    }

    public String getRealNameTip() {
        return realNameTip;
    }

    /**
     * Asks the server for this app version's config.
     */
    public void load(Context context, String appVersion) {
        Map<String, Object> params = new HashMap<>();
        params.put("package", context.getPackageName());
        params.put("app_version", appVersion);
        new HttpRequest("api/config").request(params, new RequestCallback() {
            @Override
            public void onSuccess(Object body) {
                ConfigResModel config = new Gson().fromJson((String) body, ConfigResModel.class);
                if (config == null || !TextUtils.equals("0", config.code)) {
                    return;
                }
                realNameTip = config.real_name_tip;
                if (config.force_update != null) {
                    Postcard postcard = Router.getInstance().build("/gsc_force_update_library/ForceUpDateActivity");
                    for (Map.Entry<String, String> entry : config.force_update.entrySet()) {
                        postcard.withString(entry.getKey(), entry.getValue());
                    }
                    postcard.navigation();
                }
            }

            @Override
            public void onFailure(String msg, int code) {
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
