package com.calvalio.pwd_forgot.mvp;

import com.calvalio.base.http.HttpRequest;

/**
 * Checks a verification code; on success the reply carries the token for the new password.
 */
public class CheckSmsApi extends HttpRequest {

    public CheckSmsApi() {
        super("api/sms/check");
    }
}
