/*
 * Points a request at the "api/login" path.
 */
package com.calvalio.account_login.mvp;

import com.calvalio.base.http.HttpRequest;

/**
 * The password-login endpoint.
 */
public class LoginState extends HttpRequest {

    public LoginState() {
        super("api/login");
    }
}
