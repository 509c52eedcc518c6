/*
 * LoginTask posts this to the UI thread when applying the cipher throws. If the view is attached,
 * it reports the given model through onLoginFailed and hides the dialog, because no callback will.
 */
package com.calvalio.account_login.mvp;

import com.calvalio.base.model.UserInfoModel;

public class LoginRetryRunnable implements Runnable {

    public final LoginTask task;
    public final UserInfoModel userInfo;

    public LoginRetryRunnable(LoginTask task, UserInfoModel userInfo) {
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
