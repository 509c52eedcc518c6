/*
 * Request bound to the api/pwd/modify path; everything else comes from HttpRequest.
 */
package com.calvalio.pwd_modify.mvp;

import com.calvalio.base.http.HttpRequest;

/**
 * Changes the password with the old one and a verification code.
 */
public class PwdModifyApi extends HttpRequest {

    public PwdModifyApi() {
        super("api/pwd/modify");
    }
}
