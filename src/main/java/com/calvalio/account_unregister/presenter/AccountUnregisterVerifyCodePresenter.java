package com.calvalio.account_unregister.presenter;

import android.text.TextUtils;

import com.calvalio.account_unregister.model.AccountUnregisterApplyResModel;
import com.calvalio.account_unregister.model.AccountUnregisterCodeResModel;
import com.calvalio.account_unregister.model.AccountUnregisterVerifyCodeModel;
import com.calvalio.base.mvp.c;

import copy.google.json.JSON;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Builds the unregister requests and turns the raw JSON replies into result models for the caller.
 */
public class AccountUnregisterVerifyCodePresenter {
    public AccountUnregisterVerifyCodeModel model = new AccountUnregisterVerifyCodeModel();

    //  获取验证码
    public native void getCode(String credentialType, String countryId,
                               String resendToken, String verificationChannel,
                               String accessKey, String captchaKey,
                               String clientToken, String checkType,
                               final c<AccountUnregisterCodeResModel> callback);


    // 注销申请
    public void accountUnregisterApply(String accessKey, String credential,
                                       String verificationChannel, String accountUnregisterReason,
                                       final c<AccountUnregisterApplyResModel> callback) {
        // Each call gets a new random request_id, so a retry goes out as a new request.
        Map<String, String> params = new HashMap<>();
        params.put("request_id", UUID.randomUUID().toString());
        params.put("access_key", accessKey);
        params.put("otp", credential);
        params.put("otp_channel_category", verificationChannel);
        params.put("captcha_key", accountUnregisterReason);
        // The raw body is cast to String before parsing, so a body of any other type throws
        // ClassCastException.
        model.unregisterApply(params, new c() {
            @Override
            public void onFailure(String msg, int errorCode) {
                // With no callback, the reply is dropped without being parsed.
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
                AccountUnregisterApplyResModel resModel = new JSON().fromJson((String) body, AccountUnregisterApplyResModel.class);
                if (resModel == null) {
                    callback.onFailure("AccountUnregisterApplyResModel is null", -1);
                    return;
                }
                // Only code "0" counts as success. Any other code is passed on as the error code;
                // a code that is not an integer, null included, is reported as -2. An unparsable
                // reply is reported as -1.
                if (TextUtils.equals("0", resModel.code)) {
                    callback.onSuccess(resModel);
                    return;
                } else {
                    try {
                        callback.onFailure(resModel.message, Integer.parseInt(resModel.code));
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onFailure(resModel.message, -2);
                    }
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
