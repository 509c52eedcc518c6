/*
 * Turns the raw string reply of a verification code request into an AccountUnregisterCodeResModel
 * for the caller's callback. The body is parsed with Gson. Code "0" reports success, and any other
 * code reports failure with that code as a number, or -2 when it is not numeric. A reply that
 * parses to null reports -1, and a null callback drops every result.
 */
package com.calvalio.account_unregister.presenter;

import android.text.TextUtils;

import com.calvalio.account_unregister.model.AccountUnregisterCodeResModel;
import com.calvalio.base.mvp.RequestCallback;

import com.google.gson.Gson;

public class AccountUnregisterCodeCallback implements RequestCallback {
    private final RequestCallback callback;
    private final AccountUnregisterVerifyCodePresenter presenter;

    public AccountUnregisterCodeCallback(AccountUnregisterVerifyCodePresenter presenter, RequestCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onFailure(String msg, int errorCode) {
        if (callback == null) {
            return;
        }
        callback.onFailure(msg, errorCode);
    }

    @Override
    public void onSuccess(Object body) {
        if (callback == null) {
            return;
        }
        AccountUnregisterCodeResModel model = new Gson().fromJson((String) body, AccountUnregisterCodeResModel.class);
        if (model == null) {
            callback.onFailure("AccountUnregisterCodeResModel is null", -1);
            return;
        }
        // TextUtils.equals treats a null code as a mismatch; parseInt then throws, giving -2. For
        // example, "1003" yields onFailure(message, 1003), while "E1" yields -2.
        if (TextUtils.equals("0", model.code)) {
            callback.onSuccess(model);
            return;
        } else {
            try {
                callback.onFailure(model.message, Integer.parseInt(model.code));
            } catch (Exception e) {
                e.printStackTrace();
                callback.onFailure(model.message, -2);
            }
        }
    }

    @Override
    public void onComplete() {

    }
}
