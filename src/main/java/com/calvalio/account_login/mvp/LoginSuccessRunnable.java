/*
 * LoginTask posts this to the UI thread when the request call throws a RuntimeException. If the
 * view is attached, it passes the model to onLoginFailed and hides the dialog.
 */
package com.calvalio.account_login.mvp;

import com.calvalio.base.model.UserInfoModel;

public class LoginSuccessRunnable implements Runnable {

    public final LoginTask task;
    public final UserInfoModel userInfo;

    public LoginSuccessRunnable(LoginTask task, UserInfoModel userInfo) {
        this.task = task;
        this.userInfo = userInfo;
    }


    @Override
    public void run() {
        if (task.presenter.isViewAttached()) {
            task.presenter.getView().onLoginFailed(userInfo);
            task.presenter.getView().hideDialog();
        }
    }
}
