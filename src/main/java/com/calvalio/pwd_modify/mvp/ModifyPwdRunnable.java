/*
 * Background task that sends one password-change request and keeps every argument so that
 * ModifyPwdCallback can resend it. run builds the body through the presenter. It applies the
 * cipher when one is held and then passes the body and a new ModifyPwdCallback to the API. A
 * failure before the request is handed over is posted to the UI thread as a code -11 result
 * through one of three result runnables.
 */
package com.calvalio.pwd_modify.mvp;

import android.app.Activity;

import com.calvalio.base.model.CipherBaseResModel;
import com.calvalio.base.service.ISecurityService;
import com.calvalio.pwd_modify.mvp.model.ModifyPwdResModel;

import java.util.Map;

public class ModifyPwdRunnable implements Runnable {

    public final PwdModifyPresenter presenter;
    public final CipherBaseResModel cipherModel;
    public final ISecurityService securityService;
    public final String sign;
    public final Activity activity;
    public final String mobile;
    public final String oldPwd;
    public final String newPwd;
    public final String smsCode;
    public final String timestamp;
    /**
     * 0 for a first send or a -662 resend; a 60010 resend gets one more, and ModifyPwdCallback
     * resends only while it is below 1.
     */
    public final int retryCount;


    public ModifyPwdRunnable(PwdModifyPresenter presenter, CipherBaseResModel cipherModel, ISecurityService securityService, String sign, Activity activity, String mobile, String oldPwd, String newPwd, String smsCode, String timestamp, int retryCount) {
        this.presenter = presenter;
        this.cipherModel = cipherModel;
        this.securityService = securityService;
        this.sign = sign;
        this.activity = activity;
        this.mobile = mobile;
        this.oldPwd = oldPwd;
        this.newPwd = newPwd;
        this.smsCode = smsCode;
        this.timestamp = timestamp;
        this.retryCount = retryCount;
    }

    /**
     * Builds the body, signs it when a cipher is given, and sends it; ModifyPwdCallback takes the
     * reply. A failure before the request goes out is reported on the view.
     */
    @Override
    public void run() {
        Map<String, Object> params;
        try {
            params = presenter.buildModifyParams(mobile, oldPwd, newPwd, sign, timestamp, smsCode);
        } catch (Exception e) {
            // run executes on the thread pool, so the failure goes to the view through
            // runOnUiThread.
            activity.runOnUiThread(new ShowModifyResultRunnableA(this, networkError()));
            return;
        }
        // With no cipher model (a first send or a 60010 resend), the body goes out exactly as
        // buildModifyParams built it.
        if (cipherModel != null) {
            try {
                securityService.applyCipher(params, cipherModel);
            } catch (Exception e) {
                activity.runOnUiThread(new ShowModifyResultRunnableB(this, networkError()));
                return;
            }
        }
        try {
            presenter.api.request(params, new ModifyPwdCallback(this));
        } catch (RuntimeException e) {
            activity.runOnUiThread(new ShowModifyResultRunnableC(this, networkError()));
        }
    }

    /**
     * Uses the same code -11 and message as ModifyPwdCallback uses for parse errors.
     */
    private static ModifyPwdResModel networkError() {
        ModifyPwdResModel model = new ModifyPwdResModel();
        model.custom_message = "网络异常，请重试";
        model.code = String.valueOf(-11);
        return model;
    }
}
