/*
 * Requests the account's protection details and sends the screen one of two outcomes. A reply
 * parsed with code "0" fills the rows; anything else, including a parse failure or a failed
 * request, hides them. Callbacks that arrive after the view is detached are dropped.
 */
package com.calvalio.account_protect.mvp;

import android.text.TextUtils;

import com.calvalio.account_protect.mvp.modle.AccountProtectResModle;
import com.calvalio.base.http.HttpRequest;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.mvp.RequestCallback;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server what protects the account. The rows are filled on success and hidden on any
 * failure.
 */
public class AccountProtectPresenter extends BasePresenter<AccountProtectView> {

    /**
     * Public, so the request object can be replaced.
     */
    public HttpRequest protectApi = new HttpRequest("api/account/protect");

    public void queryProtectInfo(String uid) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        // The uid and a fixed version "3" are the only parameters.
        params.put("version", "3");
        protectApi.request(params, new RequestCallback() {
            @Override
            public void onSuccess(Object body) {
                // The screen may already be gone when the reply arrives; then nothing is touched.
                if (isViewDetached()) {
                    return;
                }
                AccountProtectResModle model;
                try {
                    // Malformed JSON or a non-string body makes Gson or the cast throw; that is
                    // treated like a reply that is not "0".
                    model = new Gson().fromJson((String) body, AccountProtectResModle.class);
                } catch (Exception e) {
                    model = null;
                }
                if (model != null && TextUtils.equals("0", model.code)) {
                    getView().showProtectInfo(model);
                } else {
                    // The model may be null here, so hideProtectItems must accept null.
                    getView().hideProtectItems(model);
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                // Uses isViewAttached, the opposite check of the success path.
                if (isViewAttached()) {
                    getView().hideProtectItems(null);
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
