/*
 * Loads the server config once and keeps its values in one shared instance. load opens the
 * preferences, requests "api/config" for this package and version, and on code "0" stores the tip,
 * the agreement mode and the float ball. A forced update opens its screen with every entry as a
 * string extra. The agreement uid lives in preferences that load opens, so load must come before
 * the agreement uid methods.
 */
package com.calvalio.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.base.router.facade.Postcard;
import com.base.router.launcher.Router;
import com.calvalio.base.http.HttpRequest;
import com.calvalio.base.mvp.RequestCallback;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.floatball.bean.FloatingBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's settings from the server's config: the real-name tip, the agreement mode ("local": the
 * SDK's own page with agree/refuse, "web": a web page that answers a status), and a forced update,
 * which opens the update screen at once. Also the uid that last agreed, and the push id.
 */
public class GSCBaseConfig {

    /**
     * Created eagerly; the getters return null until a load succeeds.
     */
    private static final GSCBaseConfig instance = new GSCBaseConfig();

    private String realNameTip;
    private String agreementMode;
    private String pushId;
    /**
     * Null until load runs.
     */
    private SharedPreferences sp;
    private FloatingBean floatBall;

    /**
     * The Gson shape of the config reply; the field names match the JSON keys.
     */
    static class ConfigResModel {
        String code;
        String real_name_tip;
        String agreement_mode;
        FloatingBean float_ball;
        Map<String, String> force_update;
    }

    public static GSCBaseConfig getInstance() {
        return instance;
    }

    public String getRealNameTip() {
        return realNameTip;
    }

    /**
     * Which items the float ball's menu offers.
     */
    public FloatingBean getFloatBall() {
        return floatBall;
    }

    public boolean isLocalAgreement() {
        // False until a config arrives, because the mode is null before then.
        return "local".equals(agreementMode);
    }

    public boolean isWebAgreement() {
        return "web".equals(agreementMode);
    }

    public void saveAgreementUid(String uid) {
        sp.edit().putString("agreement_uid", uid).apply();
    }

    public String getAgreementUid() {
        return sp.getString("agreement_uid", null);
    }

    public void onAgreementAccepted() {
        // Records an "agreement_accept" tracking event.
        UserInfoUtils.trackData("agreement_accept");
    }

    public void setPushId(String pushId) {
        // Kept only in memory, not in preferences.
        this.pushId = pushId;
    }

    public String getPushId() {
        return pushId;
    }

    /**
     * Asks the server for this app version's config; then runs onLoaded, also when there is none.
     */
    public void load(Context context, String appVersion, Runnable onLoaded) {
        // The application context is used so the preferences don't hold on to an activity.
        sp = context.getApplicationContext().getSharedPreferences("gsc_base_config", Context.MODE_PRIVATE);
        Map<String, Object> params = new HashMap<>();
        params.put("package", context.getPackageName());
        params.put("app_version", appVersion);
        new HttpRequest("api/config").request(params, new RequestCallback() {
            @Override
            public void onSuccess(Object body) {
                // Bad JSON or a non-string body makes Gson or the cast throw here.
                ConfigResModel config = new Gson().fromJson((String) body, ConfigResModel.class);
                // A reply with a code other than "0" keeps the values from before.
                if (config == null || !TextUtils.equals("0", config.code)) {
                    return;
                }
                realNameTip = config.real_name_tip;
                agreementMode = config.agreement_mode;
                floatBall = config.float_ball;
                if (config.force_update != null) {
                    Postcard postcard = Router.getInstance().build("/gsc_force_update_library/ForceUpDateActivity");
                    for (Map.Entry<String, String> entry : config.force_update.entrySet()) {
                        // Each force_update entry becomes a string extra of the same name on the
                        // update screen.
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
                // onLoaded runs from onComplete rather than onSuccess, so it does not depend on a
                // config being accepted.
                onLoaded.run();
            }
        });
    }
}
