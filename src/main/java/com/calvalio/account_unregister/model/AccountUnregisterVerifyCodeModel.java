/*
 * Sends the unregistration's code request and its apply request, each to its own endpoint, with
 * the caller's callback.
 */
package com.calvalio.account_unregister.model;

import com.calvalio.base.http.HttpRequest;
import com.calvalio.base.mvp.RequestCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * The unregistration's code and apply requests.
 */
public class AccountUnregisterVerifyCodeModel {

    private final HttpRequest codeApi = new HttpRequest("api/unregister/code");
    private final HttpRequest applyApi = new HttpRequest("api/unregister/apply");

    public void getCode(Map<String, String> params, RequestCallback callback) {
        // The caller's map is copied into a new map, so later changes to it don't reach the
        // request.
        codeApi.request(new HashMap<>(params), callback);
    }

    public void unregisterApply(Map<String, String> params, RequestCallback callback) {
        applyApi.request(new HashMap<>(params), callback);
    }
}
