package com.calvalio.account_login.mvp;

import android.app.Activity;

import com.calvalio.base.model.CipherBaseResModel;
import com.calvalio.base.service.ISecurityService;

/**
 * One login attempt. Callbacks read these fields to reissue login with the same credentials,
 * service and activity.
 */
public class LoginTask implements Runnable {

    public final LoginPresenter presenter;
    public final String userName;
    public final String password;
    public final ISecurityService securityService;
    public final CipherBaseResModel cipherBaseResModel;
    /**
     * Number of retries already made. LoginCallback retries on 60010 only while this is below 1.
     */
    public final int retryCount;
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

    @Override
    public native void run();
}
