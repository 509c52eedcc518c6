/*
 * Turns the login server's reply into view updates for the LoginTask it was built with, reaching
 * the view through task.presenter. handleResponse parses the JSON into UserInfoModel and branches
 * on its code. Code "0" saves the account and reports success, unless UserInfoUtils.takeOverLogin
 * claims the login. Code -662 with cipher data, or code 60010 on a first attempt, starts a new
 * send through LoginPresenter.login; any other code or any thrown error reports failure. onFailure
 * covers transport errors, and onComplete hides the progress dialog.
 */
package com.calvalio.account_login.mvp;

import android.text.TextUtils;

import com.calvalio.base.ErrorMessageUtils;
import com.calvalio.base.db.AccountDb;
import com.calvalio.base.model.CipherBaseResModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.RequestCallback;
import com.calvalio.base.utils.CommonParamUtils;
import com.calvalio.base.utils.UserInfoUtils;
import com.google.gson.Gson;

public class LoginCallback implements RequestCallback {

    /**
     * Supplies the presenter, credentials and retryCount used when a reply needs the login sent
     * again.
     */
    public final LoginTask task;

    public LoginCallback(LoginTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(String msg, int requestCode) {
        UserInfoModel userInfo = new UserInfoModel();
        userInfo.custom_message = msg;
        // The transport's request code is stored as text in the model's code, so the view reads
        // both kinds of failure the same way.
        userInfo.code = String.valueOf(requestCode);
        if (task.presenter.isViewAttached()) {
            task.presenter.getView().onLoginFailed(userInfo);
        }
    }

    @Override
    public void onSuccess(Object body) {
        // The body must be a String; this cast sits outside handleResponse's try, so any other
        // type throws to the caller.
        handleResponse((String) body);
    }

    @Override
    public void onComplete() {
        if (task.presenter.isViewAttached()) {
            task.presenter.getView().hideDialog();
        }
    }

    public void handleResponse(String response) {
        UserInfoModel userInfo = null;
        try {
            // A null result makes the next line throw, and the catch block below turns that into a
            // failure report.
            userInfo = new Gson().fromJson(response, UserInfoModel.class);
            userInfo.login_type = "1";
            if (TextUtils.equals("0", userInfo.code)) {
                CommonParamUtils.addBDInfo = true;

                // When takeOverLogin returns true, nothing further is saved or reported from here.
                if (UserInfoUtils.takeOverLogin(userInfo, task.presenter.getView().getContext())) {
                    return;
                }

                if (task.presenter.hasValidUser(userInfo)) {
                    AccountDb.getInstance().saveAccount(userInfo.uid, "1", task.userName,
                            userInfo.copy());
                }

                task.presenter.getView().onLoginSuccess(userInfo);
                return;
            }
            // The server asked for a signed login. The same credentials are sent again with the
            // cipher data and retryCount reset to 0, and LoginTask applies the cipher. If either
            // field is missing, the code falls through to the checks below.
            if (TextUtils.equals(String.valueOf(-662), userInfo.code)) {
                CipherBaseResModel cipherBaseResModel = new Gson()
                        .fromJson(response, CipherBaseResModel.class);
                if (cipherBaseResModel != null
                        && !TextUtils.isEmpty(cipherBaseResModel.cipher_key)
                        && !TextUtils.isEmpty(cipherBaseResModel.hash)) {
                    task.presenter.login(task.userName, task.password, task.securityService,
                            cipherBaseResModel, 0, task.activity);
                    return;
                }
            }
            // Code 60010 gets one plain resend: retryCount goes from 0 to 1, and a second 60010
            // then fails because 1 < 1 is false.
            if (TextUtils.equals(String.valueOf(60010),
                    userInfo.code) && task.retryCount < 1) {
                task.presenter.login(task.userName, task.password, task.securityService, null,
                        task.retryCount + 1, task.activity);
                return;
            }
            userInfo.custom_message = ErrorMessageUtils.getCustomMessage(userInfo.server_message,
                    userInfo.message, userInfo.code);
            task.presenter.getView().onLoginFailed(userInfo);
        } catch (Throwable t) {
            UserInfoUtils.logExData("account_login", t);
            userInfo = new UserInfoModel();
            userInfo.custom_message = "网络异常，请重试";
            userInfo.code = String.valueOf(-11);
            if (task.presenter.isViewAttached()) {
                task.presenter.getView().onLoginFailed(userInfo);
            }
        }
    }

}
