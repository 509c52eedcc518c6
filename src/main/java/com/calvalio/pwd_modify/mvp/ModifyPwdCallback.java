/*
 * Turns the server's reply to a password change into a view result, and resends the request
 * through the presenter for two reply codes. onSuccess parses the string reply. Code "0" reports
 * success. Code -662 with a cipher key resends with that cipher, and 60010 resends once without
 * one. Other replies become a logged failure. Transport errors and parse errors also end as view
 * failures. onComplete hides the dialog that modifyPwd showed, and every resend rebuilds the
 * request from the fields of the ModifyPwdRunnable.
 */
package com.calvalio.pwd_modify.mvp;

import android.text.TextUtils;

import com.calvalio.base.ErrorMessageUtils;
import com.calvalio.base.model.CipherBaseResModel;
import com.calvalio.base.mvp.RequestCallback;
import com.calvalio.pwd_modify.mvp.model.ModifyPwdResModel;

import com.google.gson.Gson;

public class ModifyPwdCallback implements RequestCallback {
    /**
     * The task that sent this request; its fields supply every argument for a resend and the
     * presenter whose view gets the result.
     */
    public final ModifyPwdRunnable runnable;

    public ModifyPwdCallback(ModifyPwdRunnable runnable) {
        this.runnable = runnable;
    }

    public void handleModifyResponse(String response){

        try {

            // A null or empty reply makes Gson return null, so reading resModel.code throws and
            // the catch below reports code -11.
            ModifyPwdResModel resModel = new Gson().fromJson(response, ModifyPwdResModel.class);
            if (TextUtils.equals("0", resModel.code)) {
                runnable.presenter.getView().onModifyPwdSuccess(resModel);
                return;
            }
            //收到服务端返回状态码-662时，再次请求
            if (TextUtils.equals(String.valueOf(-662),resModel.code)){
                // The same JSON is parsed a second time to read cipher_key; when the key is empty,
                // control falls through to the 60010 check.
                CipherBaseResModel cipherModel = new Gson().fromJson(response, CipherBaseResModel.class);
                if (cipherModel != null && !TextUtils.isEmpty(cipherModel.cipher_key)) {
                    // The resend passes a retry count of 0, so a 60010 reply to it can still be
                    // resent once.
                    runnable.presenter.modifyPwd(runnable.mobile, runnable.oldPwd, runnable.newPwd, runnable.sign, runnable.timestamp, runnable.smsCode, runnable.securityService, cipherModel,0, runnable.activity);
                    return;
                }
            }
            //收到服务端返回状态码60010时，再次请求
            if (TextUtils.equals(String.valueOf(60010),resModel.code) && runnable.retryCount < 1){
                // This retry passes a null cipher model and the retry count plus one.
                runnable.presenter.modifyPwd(runnable.mobile, runnable.oldPwd, runnable.newPwd, runnable.sign, runnable.timestamp, runnable.smsCode, runnable.securityService, null, runnable.retryCount + 1, runnable.activity);
                return;
            }
            // Reached for any other code, for -662 without a cipher key, and for 60010 once
            // retryCount is 1 or more; for example, a first 60010 carries 0 and is resent with 1,
            // and a second 60010 lands here.
            resModel.custom_message = ErrorMessageUtils.getCustomMessage(resModel.server_message, resModel.message, resModel.code);
            runnable.presenter.getView().onModifyPwdFailure(resModel);
            runnable.presenter.logEvent("modifyPwd", "modify", resModel.custom_message, "", resModel.code, resModel.message);
        } catch (Exception e) {
            ModifyPwdResModel errModel = new ModifyPwdResModel();
            errModel.custom_message = "网络异常，请重试";
            errModel.code = String.valueOf(-11);
            runnable.presenter.getView().onModifyPwdFailure(errModel);
            runnable.presenter.logEvent("modifyPwd", "modify", errModel.custom_message, "", errModel.code, errModel.message);
        }
    }

    @Override
    public void onFailure(String message, int errorNo) {
        ModifyPwdResModel model = new ModifyPwdResModel();
        model.custom_message = message;
        model.code = String.valueOf(errorNo);
        runnable.presenter.getView().onModifyPwdFailure(model);
        runnable.presenter.logEvent("modifyPwd", "modify", model.custom_message, "", model.code, model.message);
    }

    @Override
    public void onSuccess(Object obj) {
        // The reply is cast to String outside the try in handleModifyResponse, so a reply of
        // another type throws here instead of reaching the catch.
        handleModifyResponse((String) obj);
    }

    @Override
    public void onComplete() {
        runnable.presenter.getView().hideDialog();
    }
}
