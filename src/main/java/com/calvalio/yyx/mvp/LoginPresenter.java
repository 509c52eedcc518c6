/*
 * login reads the stored login account, sends its access key to the silent-login endpoint, and
 * reports one of two outcomes to the view. Parse errors and transport errors both end in
 * onLoginFailed, with a model that carries custom_message and code; a code of "0" ends in
 * onLoginSuccess. No dialog is shown, so onComplete has nothing to undo.
 */
package com.calvalio.yyx.mvp;

import android.text.TextUtils;

import com.calvalio.base.ErrorMessageUtils;
import com.calvalio.base.db.AccountDb;
import com.calvalio.base.http.HttpRequest;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.mvp.RequestCallback;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * The silent login: the session of the stored account is renewed without a screen to fill in.
 */
public class LoginPresenter extends BasePresenter<LoginView> {

    public HttpRequest silentLoginApi = new HttpRequest("api/login/silent");

    public void login() {
        UserInfoModel stored = AccountDb.getInstance().getLoginUser();
        Map<String, Object> params = new HashMap<>();
        // With no stored account, an empty access key is sent.
        params.put("access_key", stored == null ? "" : stored.access_key);
        params.put("version", "3");
        silentLoginApi.request(params, new RequestCallback() {
            @Override
            public void onSuccess(Object body) {
                UserInfoModel model;
                try {
                    // The cast is inside the try, so a body that is not a String fails just like
                    // malformed JSON: through onFailure, with code -11.
                    model = new Gson().fromJson((String) body, UserInfoModel.class);
                } catch (RuntimeException e) {
                    onFailure("网络异常，请重试", -11);
                    return;
                }
                if (isViewDetached()) {
                    return;
                }
                if (TextUtils.equals("0", model.code)) {
                    // The reply's login_type is replaced with the stored account's, so the view
                    // gets the type the account was saved with.
                    model.login_type = stored.login_type;
                    getView().onLoginSuccess(model);
                } else {
                    // For any other code, the three reply strings are merged into custom_message
                    // for the view to show.
                    model.custom_message = ErrorMessageUtils.getCustomMessage(model.server_message, model.message, model.code);
                    getView().onLoginFailed(model);
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                if (isViewAttached()) {
                    UserInfoModel model = new UserInfoModel();
                    model.custom_message = msg;
                    model.code = String.valueOf(code);
                    getView().onLoginFailed(model);
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
