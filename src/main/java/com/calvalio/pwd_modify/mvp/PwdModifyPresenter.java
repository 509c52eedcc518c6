package com.calvalio.pwd_modify.mvp;

import android.app.Activity;
import android.text.TextUtils;

import com.base.commonlib.toast.ToastUtils;
import com.calvalio.base.MessageHelper;
import com.calvalio.base.model.CipherBaseResModel;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.mvp.RequestCallback;
import com.calvalio.base.service.ISecurityService;
import com.calvalio.pwd_modify.mvp.model.SmsResModel;

import copy.google.json.JSON;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Presenter for the password-change screen; requestSmsCode reports its result through the attached
 * view and hides the dialog when the request completes.
 */
public class PwdModifyPresenter extends BasePresenter<PwdModifyView> {

    public PwdModifyApi api = new PwdModifyApi();
    public SmsRequest smsRequest = new SmsRequest();


    public final native Map<String, Object> b(String countryCode, String sign, String timestamp, String nonce, String deviceId, String appId) throws UnsupportedEncodingException;

    public native void a(String mobile, String oldPwd, String newPwd, String sign, String timestamp, String smsCode, ISecurityService securityService, CipherBaseResModel cipherModel, int retryCount, Activity activity);

    /**
     * 发送短信验证码
     */
    public void requestSmsCode(String mobile, String countryCode, String sign, String timestamp, String nonce, String deviceId, String appId, String verifyData) {
        // Uses the eight-argument overload of b, which also takes mobile and verifyData.
        Map<String, Object> map = b(mobile, countryCode, sign, timestamp, nonce, deviceId, appId, verifyData);
        smsRequest.getSmsCode(map, new RequestCallback() {

            public void handleSmsResponse(String response) {
                try {
                    SmsResModel model = new JSON().fromJson(response, SmsResModel.class);
                    // Only code "0" counts as success. Any other code, including null, is reported
                    // as a failure.
                    if (TextUtils.equals("0", model.code)) {
                        PwdModifyPresenter.this.getView().onSmsCodeSuccess(model);
                        return;
                    }
                    // The failure text shown to the user is built from the server message, the
                    // message and the code together.
                    model.custom_message = MessageHelper.getCustomMessage(model.server_message, model.message, model.code);
                    PwdModifyPresenter.this.getView().onSmsCodeFailure(model);
                    PwdModifyPresenter.this.logEvent("getSmsCode", "modify", model.custom_message, mobile, model.code, model.message);
                } catch (Exception e) {
                    // Any parse or handling error becomes a local failure with code "-11" and a
                    // generic network-error text.
                    SmsResModel model = new SmsResModel();
                    model.custom_message = "网络异常，请重试";
                    model.code = String.valueOf(-11);
                    PwdModifyPresenter.this.getView().onSmsCodeFailure(model);
                    PwdModifyPresenter.this.logEvent("getSmsCode", "modify", model.custom_message, mobile, model.code, model.message);
                }
            }

            @Override
            public void onComplete() {
                PwdModifyPresenter.this.getView().hideDialog();
            }

            @Override
            public void onFailure(String message, int errorNo) {
                // A transport failure only shows a toast. It neither calls onSmsCodeFailure nor
                // logs an event.
                ToastUtils.showToast(message);
            }

            @Override
            public void onSuccess(Object obj) {
                handleSmsResponse((String) obj);
            }
        });
    }

    public final native Map<String, Object> b(String mobile, String countryCode, String sign, String timestamp, String nonce, String deviceId, String appId, String verifyData);
}
