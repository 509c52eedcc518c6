/*
 * Callbacks that PwdModifyPresenter calls on the change-password screen; code sending and password
 * changing each have a success and a failure method.
 */
package com.calvalio.pwd_modify.mvp;

import android.content.Context;

import com.calvalio.pwd_forgot.model.SmsResModel;
import com.calvalio.pwd_modify.mvp.model.ModifyPwdResModel;

public interface PwdModifyView {

    Context getContext();

    void showDialog();

    void hideDialog();

    void onSmsCodeSuccess(SmsResModel model);

    void onSmsCodeFailure(SmsResModel model);

    void onModifyPwdSuccess(ModifyPwdResModel model);

    void onModifyPwdFailure(ModifyPwdResModel model);
}
