/*
 * Request bound to the api/login/phone path; everything else comes from HttpRequest.
 */
package com.calvalio.pwd_forgot.mvp;

import com.calvalio.base.http.HttpRequest;

/**
 * Logs in with a phone number and the code sent to it.
 */
public class PhoneLoginApi extends HttpRequest {

    public PhoneLoginApi() {
        super("api/login/phone");
    }
}
