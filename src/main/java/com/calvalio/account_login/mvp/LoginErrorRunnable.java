/*
 * LoginTask posts this to the UI thread when building the request parameters fails. If the view is
 * still attached, it shows the given failure and hides the dialog, since no LoginCallback exists
 * to do so.
 */
package com.calvalio.account_login.mvp;

import com.calvalio.base.model.UserInfoModel;

public class LoginErrorRunnable implements Runnable {

    public final LoginTask task;
    public final UserInfoModel userInfo;

    public LoginErrorRunnable(LoginTask task, UserInfoModel userInfo) {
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
