/*
 * Lists what the login presenter may call on its screen: context, progress dialog and the two
 * outcomes.
 */
package com.calvalio.account_login.mvp;

import android.content.Context;

import com.calvalio.base.model.UserInfoModel;

/**
 * The login screen as LoginPresenter and its callbacks drive it.
 */
public interface LoginView {

    /**
     * BaseActivity's getContext returns the activity itself.
     */
    Context getContext();

    void showDialog();

    void hideDialog();

    void onLoginSuccess(UserInfoModel userInfo);

    void onLoginFailed(UserInfoModel userInfo);
}
