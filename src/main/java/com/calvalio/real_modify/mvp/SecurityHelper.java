/*
 * Fixes the check endpoint and adds execute, which forwards to the inherited request unchanged.
 */
package com.calvalio.real_modify.mvp;

import com.calvalio.base.http.HttpRequest;
import com.calvalio.base.mvp.RequestCallback;

import java.util.Map;

/**
 * Checks the real-name state of the account behind an access key.
 */
public class SecurityHelper extends HttpRequest {

    public SecurityHelper() {
        super("api/real_name/check");
    }

    /**
     * Adds nothing but the name: the parameters and the callback reach request as given.
     */
    public void execute(Map<String, Object> params, RequestCallback callback) {
        request(params, callback);
    }
}
