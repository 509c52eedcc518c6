/*
 * The bind and SMS defaults each forward once to a second name whose own default is empty, so a
 * screen that overrides neither ignores that event; only onBindSuccess must be written.
 */
package com.calvalio.three_no_account.mvp;

import android.content.Context;

import com.calvalio.base.model.UserInfoModel;
import com.calvalio.pwd_forgot.model.SmsResModel;

/**
 * The presenter reports onSmsSendSuccess/onSmsSendFail/onBindSuccess/onBindFail. The plain
 * safe-phone screen handles them as onSmsCodeSuccess/onSmsCodeError/onBindError, which the
 * defaults reach.
 */
public interface ThreeNoPhoneView {

    Context getContext();

    void showDialog();

    void hideDialog();

    void onBindSuccess(UserInfoModel model);

    default void onBindFail(UserInfoModel model) {
        onBindError(model);
    }

    /**
     * Empty by default, so a bind failure shows nothing unless the screen overrides this.
     */
    default void onBindError(UserInfoModel model) {
    }

    default void onSmsSendSuccess(SmsResModel model) {
        onSmsCodeSuccess(model);
    }

    default void onSmsCodeSuccess(SmsResModel model) {
    }

    default void onSmsSendFail(SmsResModel model) {
        onSmsCodeError(model);
    }

    default void onSmsCodeError(SmsResModel model) {
    }
}
