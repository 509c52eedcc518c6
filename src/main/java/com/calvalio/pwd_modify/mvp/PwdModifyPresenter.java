/*
 * Presenter for the password-change screen. It builds request bodies, starts the change on a
 * thread pool and requests SMS codes. modifyPwd shows the dialog and queues a ModifyPwdRunnable,
 * which calls back into buildModifyParams and api. ModifyPwdCallback may call modifyPwd again to
 * resend. requestSmsCode sends through smsRequest with an anonymous callback that reports to the
 * view and logs failures. Both callbacks hide the dialog in onComplete, and both bodies carry
 * version "3".
 */
package com.calvalio.pwd_modify.mvp;

import android.app.Activity;
import android.text.TextUtils;

import com.base.commonlib.toast.ToastUtils;
import com.calvalio.base.ErrorMessageUtils;
import com.calvalio.base.model.CipherBaseResModel;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.mvp.RequestCallback;
import com.calvalio.base.service.ISecurityService;
import com.calvalio.base.utils.RealTimeThreadPool;
import com.calvalio.pwd_forgot.model.SmsResModel;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PwdModifyPresenter extends BasePresenter<PwdModifyView> {

    /**
     * Shared by each ModifyPwdRunnable this presenter starts; the task calls api.request on the
     * pool thread.
     */
    public PwdModifyApi api = new PwdModifyApi();
    public SmsRequest smsRequest = new SmsRequest();


    /**
     * The password-change body. Both passwords are URL-encoded; the old one goes under "pwd",
     * which a -662 cipher signs.
     */
    public final Map<String, Object> buildModifyParams(String mobile, String oldPwd, String newPwd, String sign, String timestamp, String smsCode) throws UnsupportedEncodingException {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        // URLEncoder turns a space into + and & into %26, so "a b&c" is sent as "a+b%26c"; UTF-8
        // is a standard charset, so the declared exception is not expected in practice.
        map.put("pwd", URLEncoder.encode(oldPwd, "UTF-8"));
        map.put("new_pwd", URLEncoder.encode(newPwd, "UTF-8"));
        map.put("sign", sign);
        map.put("timestamp", timestamp);
        map.put("sms_code", smsCode);
        map.put("version", "3");
        return map;
    }

    /**
     * Sends the password change; the cipher and the retry count go unchanged to the task.
     */
    public void modifyPwd(String mobile, String oldPwd, String newPwd, String sign, String timestamp, String smsCode, ISecurityService securityService, CipherBaseResModel cipherModel, int retryCount, Activity activity) {
        // With the view detached nothing would take the result, so no dialog is shown and no task
        // starts; a resend from ModifyPwdCallback also stops here.
        if (isViewDetached()) {
            return;
        }
        getView().showDialog();
        // The activity goes with the task so that failures before sending can be posted back to
        // the UI thread.
        RealTimeThreadPool.getInstance().execute(new ModifyPwdRunnable(this, cipherModel, securityService, sign, activity, mobile, oldPwd, newPwd, smsCode, timestamp, retryCount));
    }

    /**
     * 发送短信验证码
     */
    public void requestSmsCode(String mobile, String countryCode, String sign, String timestamp, String nonce, String deviceId, String appId, String verifyData) {
        // Uses buildSmsParams, which also takes mobile and verifyData.
        Map<String, Object> map = buildSmsParams(mobile, countryCode, sign, timestamp, nonce, deviceId, appId, verifyData);
        // The anonymous callback captures mobile for logging; its parsing follows
        // ModifyPwdCallback, but it has no resends.
        smsRequest.getSmsCode(map, new RequestCallback() {

            public void handleSmsResponse(String response) {
                try {
                    // A null or empty reply yields a null model, so the next line throws and the
                    // catch reports code -11.
                    SmsResModel model = new Gson().fromJson(response, SmsResModel.class);
                    if (TextUtils.equals("0", model.code)) {
                        PwdModifyPresenter.this.getView().onSmsCodeSuccess(model);
                        return;
                    }
                    model.custom_message = ErrorMessageUtils.getCustomMessage(model.server_message, model.message, model.code);
                    PwdModifyPresenter.this.getView().onSmsCodeFailure(model);
                    // Unlike the password-change log, this event records the mobile number.
                    PwdModifyPresenter.this.logEvent("getSmsCode", "modify", model.custom_message, mobile, model.code, model.message);
                } catch (Exception e) {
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
                // Transport failures only show a toast; the view gets no onSmsCodeFailure and no
                // event is logged.
                ToastUtils.showToast(message);
            }

            @Override
            public void onSuccess(Object obj) {
                handleSmsResponse((String) obj);
            }
        });
    }

    /**
     * Every argument goes in as given, without URL encoding, unlike the passwords in
     * buildModifyParams.
     */
    public final Map<String, Object> buildSmsParams(String mobile, String countryCode, String sign, String timestamp, String nonce, String deviceId, String appId, String verifyData) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("country_code", countryCode);
        map.put("sign", sign);
        map.put("timestamp", timestamp);
        map.put("nonce", nonce);
        map.put("device_id", deviceId);
        map.put("app_id", appId);
        map.put("verify_data", verifyData);
        map.put("version", "3");
        return map;
    }
}
