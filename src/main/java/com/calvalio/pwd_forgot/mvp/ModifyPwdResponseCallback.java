/*
 * Handles the reply to the password-reset request that ModifyPwdTask sends through verifyHelper.
 * It reaches the view and reportError only through task.presenter. Success goes to
 * onModifyPwdSuccess. Server errors, parse failures and transport failures go to onModifyPwdFailed
 * and are reported under "modifyPwd", and onComplete hides the dialog.
 */
package com.calvalio.pwd_forgot.mvp;

import android.text.TextUtils;

import com.calvalio.base.ErrorMessageUtils;
import com.calvalio.base.mvp.RequestCallback;
import com.calvalio.pwd_forgot.model.ModifyPwdResModel;

import com.google.gson.Gson;

public class ModifyPwdResponseCallback implements RequestCallback {
    public final ModifyPwdTask task;

    public ModifyPwdResponseCallback(ModifyPwdTask modifyPwdTask) {
        task = modifyPwdTask;
    }

    @Override
    public void onSuccess(Object response) {
        handleResponse((String) response);
    }

    /**
     * A non-"0" code gets a custom_message built from server_message, message and code. An
     * exception while parsing, including a null model from an empty body, becomes a fresh model
     * with code "-11" and an empty custom_message.
     */
    public void handleResponse(String responseData) {
        ModifyPwdResModel modifyPwdResModel;
        try {
            modifyPwdResModel = new Gson().fromJson(responseData, ModifyPwdResModel.class);
            if (TextUtils.equals("0", modifyPwdResModel.code)) {
                task.presenter.getView().onModifyPwdSuccess(modifyPwdResModel);
            } else {
                modifyPwdResModel.custom_message = ErrorMessageUtils.getCustomMessage(modifyPwdResModel.server_message, modifyPwdResModel.message, modifyPwdResModel.code);
                task.presenter.getView().onModifyPwdFailed(modifyPwdResModel);
                task.presenter.reportError("modifyPwd", "forgotPwd", modifyPwdResModel.custom_message, "", modifyPwdResModel.code, modifyPwdResModel.message);
            }
        } catch (Exception ex) {
            modifyPwdResModel = new ModifyPwdResModel();
            modifyPwdResModel.custom_message = "";
            modifyPwdResModel.code = String.valueOf(-11);
            task.presenter.getView().onModifyPwdFailed(modifyPwdResModel);
            task.presenter.reportError("modifyPwd", "forgotPwd", modifyPwdResModel.custom_message, "", modifyPwdResModel.code, modifyPwdResModel.message);
        }
    }

    @Override
    public void onFailure(String msg, int httpStateCode) {
        ModifyPwdResModel modifyPwdResModel = new ModifyPwdResModel();
        modifyPwdResModel.custom_message = msg;
        modifyPwdResModel.code = String.valueOf(httpStateCode);
        task.presenter.getView().onModifyPwdFailed(modifyPwdResModel);
        task.presenter.reportError("modifyPwd", "forgotPwd", modifyPwdResModel.custom_message, "", modifyPwdResModel.code, modifyPwdResModel.message);
    }

    @Override
    public void onComplete() {
        task.presenter.getView().hideDialog();
    }
}
