/*
 * What the silent-login presenter reports to its screen: control of the loading dialog, and the
 * outcome model.
 */
package com.calvalio.yyx.mvp;

import android.content.Context;

import com.calvalio.base.model.UserInfoModel;

public interface LoginView {

    Context getContext();

    void showDialog();

    void hideDialog();

    void onLoginSuccess(UserInfoModel model);

    /**
     * The silent login failed.
     */
    void onLoginFailed(UserInfoModel model);
}
