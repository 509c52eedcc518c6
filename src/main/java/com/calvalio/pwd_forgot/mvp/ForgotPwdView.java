/*
 * Callbacks that ForgotPwdPresenter calls on the screen; every request has a success and a failure
 * method, and each failure gets the reply model.
 */
package com.calvalio.pwd_forgot.mvp;

import android.content.Context;

import com.calvalio.base.model.UserInfoModel;
import com.calvalio.pwd_forgot.model.CheckSmsModel;
import com.calvalio.pwd_forgot.model.ModifyPwdResModel;
import com.calvalio.pwd_forgot.model.SmsResModel;

public interface ForgotPwdView {

    Context getContext();

    void showDialog();

    void hideDialog();

    void onLoginSuccess(UserInfoModel userInfo);

    void onLoginFailed(UserInfoModel userInfo);

    /**
     * Success here has to lead on to the reset, which needs this model's token.
     */
    void onCheckSmsSuccess(CheckSmsModel model);

    void onCheckSmsFailed(CheckSmsModel model);

    void onSendSmsSuccess(SmsResModel model);

    void onSendSmsFailed(SmsResModel model);

    void onModifyPwdSuccess(ModifyPwdResModel model);

    void onModifyPwdFailed(ModifyPwdResModel model);
}
