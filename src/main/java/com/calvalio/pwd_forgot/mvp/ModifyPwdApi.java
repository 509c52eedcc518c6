/*
 * Request bound to the api/sms/check path; everything else comes from HttpRequest.
 */
package com.calvalio.pwd_forgot.mvp;

import com.calvalio.base.http.HttpRequest;

/**
 * Checks a verification code; on success the reply carries the token for the new password.
 */
public class ModifyPwdApi extends HttpRequest {

    public ModifyPwdApi() {
        super("api/sms/check");
    }
}
