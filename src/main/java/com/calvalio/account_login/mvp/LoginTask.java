/*
 * Performs one login send off the UI thread, using the values that LoginPresenter.login passed in.
 * It builds the parameters, signs them when a cipher model is present, and hands them to the
 * presenter's loginState with a LoginCallback, which may start a new task. A failure at any of
 * these three steps posts a runnable to the activity's UI thread.
 */
package com.calvalio.account_login.mvp;

import android.app.Activity;

import com.calvalio.base.model.CipherBaseResModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.ISecurityService;

import java.util.Map;

public class LoginTask implements Runnable {

    public final LoginPresenter presenter;
    public final String userName;
    public final String password;
    public final ISecurityService securityService;
    public final CipherBaseResModel cipherBaseResModel;
    /**
     * Set to 0 on the first send and after a -662 reply, and to 1 after LoginCallback's 60010
     * resend.
     */
    public final int retryCount;
    /**
     * Used to post the error runnables onto the UI thread, and passed on to any resend.
     */
    public final Activity activity;

    public LoginTask(LoginPresenter presenter, String userName, String password,
            ISecurityService securityService, CipherBaseResModel cipherBaseResModel, int retryCount,
            Activity activity) {
        this.presenter = presenter;
        this.userName = userName;
        this.password = password;
        this.securityService = securityService;
        this.cipherBaseResModel = cipherBaseResModel;
        this.retryCount = retryCount;
        this.activity = activity;
    }

    /**
     * Builds the body, signs it when a cipher is given, and sends it; LoginCallback takes the
     * reply. A failure before the request goes out is reported on the view.
     */
    @Override
    public void run() {
        Map<String, Object> params;
        try {
            params = presenter.createLoginParams(userName, password);
        } catch (Exception e) {
            activity.runOnUiThread(new LoginErrorRunnable(this, networkError()));
            return;
        }
        // Only a -662 resend carries a cipher model; the first send and a 60010 resend go out
        // unsigned.
        if (cipherBaseResModel != null) {
            try {
                securityService.applyCipher(params, cipherBaseResModel);
            } catch (Exception e) {
                activity.runOnUiThread(new LoginRetryRunnable(this, networkError()));
                return;
            }
        }
        try {
            // The callback gets this task so it can resend with the same credentials and
            // retryCount.
            presenter.loginState.request(params, new LoginCallback(this));
        } catch (RuntimeException e) {
            activity.runOnUiThread(new LoginSuccessRunnable(this, networkError()));
        }
    }

    /**
     * Uses the same message and code -11 that LoginCallback uses when parsing a reply fails.
     */
    private static UserInfoModel networkError() {
        UserInfoModel userInfo = new UserInfoModel();
        userInfo.custom_message = "网络异常，请重试";
        userInfo.code = String.valueOf(-11);
        return userInfo;
    }
}
