/*
 * Request bound to the api/pwd/reset path; everything else comes from HttpRequest.
 */
package com.calvalio.pwd_forgot.mvp;

import com.calvalio.base.http.HttpRequest;

/**
 * Sets a new password with the token of a checked code.
 */
public class VerifyHelper extends HttpRequest {

    public VerifyHelper() {
        super("api/pwd/reset");
    }
}
