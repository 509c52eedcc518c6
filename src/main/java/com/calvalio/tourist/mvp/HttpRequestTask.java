/*
 * Fixes the SMS endpoint and adds execute, a plain forward to the inherited request with the same
 * parameters and callback.
 */
package com.calvalio.tourist.mvp;

import com.calvalio.base.http.HttpRequest;
import com.calvalio.base.mvp.RequestCallback;

import java.util.Map;

/**
 * Sends the code that proves the guest owns the phone.
 */
public class HttpRequestTask extends HttpRequest {

    public HttpRequestTask() {
        super("api/sms/send");
    }

    public void execute(Map<String, Object> params, RequestCallback callback) {
        request(params, callback);
    }
}
