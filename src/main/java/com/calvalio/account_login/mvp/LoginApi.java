package com.calvalio.account_login.mvp;

import com.calvalio.base.http.HttpRequest;

/**
 * The password-login endpoint.
 */
public class LoginApi extends HttpRequest {

    public LoginApi() {
        super("api/login");
    }
}
