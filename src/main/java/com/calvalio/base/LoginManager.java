package com.calvalio.base;

import com.base.router.launcher.Router;

/**
 * Starts a new login when the SDK asks the user to log in again.
 */
public class LoginManager {

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * Opens the login screen; the type ("phone", …) is the way the user is asked to log in.
     */
    public void login(String type) {
        Router.getInstance().build("/gsc_account_login_library/LoginActivity").withString("login_type", type)
                .navigation();
    }
}
