/*
 * Two paths share login(): "auto" reads AccountDb's logged-in account and passes it to the host
 * through CallbackManager under "key_login", and every other type goes through the Router to the
 * login activity as the "login_type" extra.
 */
package com.calvalio.base;

import android.os.Bundle;

import com.base.commonlib.callback.CallbackManager;
import com.base.router.launcher.Router;
import com.calvalio.base.db.AccountDb;

/**
 * Starts a new login when the SDK asks the user to log in again: "auto" with the stored account,
 * any other type on the login screen.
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
        if ("auto".equals(type)) {
            Bundle data = new Bundle();
            // getLoginUser() returns null when no row is logged in, so the bundle can carry null
            // under "model".
            data.putParcelable("model", AccountDb.getInstance().getLoginUser());
            CallbackManager.getInstance().getCallback().callback("key_login", data);
            return;
        }
        Router.getInstance().build("/gsc_account_login_library/LoginActivity").withString("login_type", type)
                .navigation();
    }
}
