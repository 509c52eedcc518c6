/*
 * Request bound to the api/sms/send path, with one helper that starts it with the given
 * parameters.
 */
package com.calvalio.pwd_modify.mvp;

import com.calvalio.base.http.HttpRequest;
import com.calvalio.base.mvp.RequestCallback;

import java.util.Map;

/**
 * Sends the verification code for a password change.
 */
public class SmsRequest extends HttpRequest {

    public SmsRequest() {
        super("api/sms/send");
    }

    /**
     * Hands the parameters and callback straight to the base request; the reply arrives through
     * the callback.
     */
    public void getSmsCode(Map<String, Object> params, RequestCallback callback) {
        request(params, callback);
    }
}
