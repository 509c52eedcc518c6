/*
 * Request bound to the api/sms/send path; everything else comes from HttpRequest.
 */
package com.calvalio.pwd_forgot.mvp;

import com.calvalio.base.http.HttpRequest;

/**
 * Sends a verification code to a phone or an e-mail address.
 */
public class SmsApi extends HttpRequest {

    public SmsApi() {
        super("api/sms/send");
    }
}
