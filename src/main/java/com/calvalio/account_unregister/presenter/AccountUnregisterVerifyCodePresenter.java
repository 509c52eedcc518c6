/*
 * Builds the request parameters for the two unregistration steps, requesting a verification code
 * and submitting the unregistration, and passes them to AccountUnregisterVerifyCodeModel. Replies
 * arrive as JSON strings. getCode hands them to AccountUnregisterCodeCallback, while
 * accountUnregisterApply parses them inline by the same rules into AccountUnregisterApplyResModel.
 * Both methods deliver their result only to the callback they were given.
 */
package com.calvalio.account_unregister.presenter;

import android.text.TextUtils;

import com.calvalio.account_unregister.model.AccountUnregisterApplyResModel;
import com.calvalio.account_unregister.model.AccountUnregisterCodeResModel;
import com.calvalio.account_unregister.model.AccountUnregisterVerifyCodeModel;
import com.calvalio.base.mvp.RequestCallback;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AccountUnregisterVerifyCodePresenter {
    public AccountUnregisterVerifyCodeModel model = new AccountUnregisterVerifyCodeModel();

    //  获取验证码
    /**
     * Asks for the unregistration's code; AccountUnregisterCodeCallback reads the reply.
     */
    public void getCode(String credentialType, String countryId,
                        String resendToken, String verificationChannel,
                        String accessKey, String captchaKey,
                        String clientToken, String checkType,
                        final RequestCallback<AccountUnregisterCodeResModel> callback) {
        // Keys are the request's field names; HashMap accepts null, so a null argument is stored
        // as a null value rather than skipped.
        Map<String, String> params = new HashMap<>();
        params.put("credential_type", credentialType);
        params.put("country_id", countryId);
        params.put("resend_token", resendToken);
        params.put("otp_channel_category", verificationChannel);
        params.put("access_key", accessKey);
        params.put("captcha_key", captchaKey);
        params.put("client_token", clientToken);
        params.put("check_type", checkType);
        model.getCode(params, new AccountUnregisterCodeCallback(this, callback));
    }


    // 注销申请
    public void accountUnregisterApply(String accessKey, String verifyCode,
                                       String verificationChannel, String captchaKey,
                                       final RequestCallback<AccountUnregisterApplyResModel> callback) {
        Map<String, String> params = new HashMap<>();
        // A new random UUID is generated on every call, so each apply request carries its own
        // request_id, even a retry with the same input.
        params.put("request_id", UUID.randomUUID().toString());
        params.put("access_key", accessKey);
        params.put("otp", verifyCode);
        params.put("otp_channel_category", verificationChannel);
        params.put("captcha_key", captchaKey);
        // Same rules as AccountUnregisterCodeCallback: a null callback drops the result, and a
        // null parse reports -1. Code "0" reports success, a numeric code is passed on, and a
        // non-numeric or null code becomes -2.
        model.unregisterApply(params, new RequestCallback() {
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
                // The body must be the JSON text as a String; any other type makes this cast throw
                // ClassCastException.
                AccountUnregisterApplyResModel resModel = new Gson().fromJson((String) body, AccountUnregisterApplyResModel.class);
                if (resModel == null) {
                    callback.onFailure("AccountUnregisterApplyResModel is null", -1);
                    return;
                }
                if (TextUtils.equals("0", resModel.code)) {
                    callback.onSuccess(resModel);
                    return;
                } else {
                    try {
                        // For example, code "20001" gives onFailure(message, 20001); the message
                        // is passed on as parsed and may be null.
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
