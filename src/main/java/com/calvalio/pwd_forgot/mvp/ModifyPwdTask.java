/*
 * Carries everything resetPwd received onto a pool thread. It builds the reset map through
 * presenter.buildResetPwdParams and sends it through presenter.verifyHelper. Three exits use
 * runOnUiThread: an encoding failure, a runtime failure while building, and a runtime failure
 * while sending. Each posts a "-11" failure model through its own Runnable, which also hides the
 * dialog. These early failures are not passed to reportError.
 */
package com.calvalio.pwd_forgot.mvp;

import android.app.Activity;

import com.calvalio.base.service.ISecurityService;
import com.calvalio.pwd_forgot.model.ModifyPwdResModel;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class ModifyPwdTask implements Runnable {
    public final ISecurityService service;
    public final Activity activity;
    public final String ticket;
    public final String ticketType;
    public final String captchaKey;
    public final String verifyCode;
    public final ForgotPwdPresenter presenter;
    public final String token;
    public final String password;

    public ModifyPwdTask(ForgotPwdPresenter presenter, ISecurityService service, String token, Activity activity, String ticket, String ticketType, String captchaKey, String verifyCode, String password) {
        this.presenter = presenter;
        this.service = service;
        this.token = token;
        this.activity = activity;
        this.ticket = ticket;
        this.ticketType = ticketType;
        this.captchaKey = captchaKey;
        this.verifyCode = verifyCode;
        this.password = password;
    }

    /**
     * Builds the body and sends it; ModifyPwdResponseCallback takes the reply. A failure before the
     * request goes out is reported on the view.
     */
    @Override
    public void run() {
        Map<String, Object> params;
        try {
            params = presenter.buildResetPwdParams(ticket, ticketType, captchaKey, verifyCode, token, password);
        } catch (UnsupportedEncodingException e) {
            // run() executes on a pool thread, so view calls must be posted with runOnUiThread.
            // The return skips the send, because no map was built.
            activity.runOnUiThread(new ModifyPwdResultDispatcher(this, networkError()));
            return;
        } catch (RuntimeException e) {
            activity.runOnUiThread(new ModifyPwdResultPoster(this, networkError()));
            return;
        }
        try {
            // Once request returns normally, the task is done. ModifyPwdResponseCallback then owns
            // notifying the view and hiding the dialog.
            presenter.verifyHelper.request(params, new ModifyPwdResponseCallback(this));
        } catch (RuntimeException e) {
            activity.runOnUiThread(new ModifyPwdResultNotifier(this, networkError()));
        }
    }

    /**
     * Each call builds a new model with the same shape as the presenter's parse-failure models:
     * code "-11" and an empty custom_message.
     */
    private static ModifyPwdResModel networkError() {
        ModifyPwdResModel model = new ModifyPwdResModel();
        model.custom_message = "";
        model.code = String.valueOf(-11);
        return model;
    }
}
