/*
 * Starts and cancels an unregistration and turns each text reply into a typed result. Both
 * requests send a fixed version "3" and go through Reply, which parses the JSON, checks the code
 * and then calls the hook for this request. The caller's callback always gets onComplete, plus
 * either onSuccess with the result or onFailure with a message and a code.
 */
package com.calvalio.account_unregister.presenter;

import android.text.TextUtils;

import com.calvalio.account_unregister.model.AccountUnregisterInitResModel;
import com.calvalio.base.db.AccountDb;
import com.calvalio.base.http.HttpRequest;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.RequestCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The start of an unregistration (what it costs) and the cancelling of one in its waiting period.
 */
public class AccountUnregisterPresenter {

    private final HttpRequest initApi = new HttpRequest("api/unregister/init");
    private final HttpRequest cancelApi = new HttpRequest("api/unregister/cancel");

    public void accountUnregisterInit(RequestCallback callback) {
        // Uses the stored login user; with none, an empty access_key is sent.
        UserInfoModel user = AccountDb.getInstance().getLoginUser();
        Map<String, Object> params = new HashMap<>();
        params.put("access_key", user == null ? "" : user.access_key);
        params.put("version", "3");
        initApi.request(params, new Reply(callback) {
            @Override
            Object result(JsonObject reply) {
                // Maps the whole reply, code and message included, onto the init model.
                return new Gson().fromJson(reply, AccountUnregisterInitResModel.class);
            }
        });
    }

    public void accountUnregisterCancel(String accessKey, RequestCallback<Boolean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("access_key", accessKey);
        params.put("version", "3");
        cancelApi.request(params, new Reply(callback) {
            @Override
            Object result(JsonObject reply) {
                // A missing data or result throws; Reply catches that and reports the generic
                // failure.
                return reply.getAsJsonObject("data").get("result").getAsBoolean();
            }
        });
    }

    /** A reply with code "0" gives its result; any other code fails with the server's message. */
    private abstract static class Reply implements RequestCallback {
        private final RequestCallback callback;

        Reply(RequestCallback callback) {
            this.callback = callback;
        }

        abstract Object result(JsonObject reply);

        @Override
        public void onSuccess(Object body) {
            JsonObject reply;
            // Stays null unless the code is "0", and null then leads to onFailure.
            Object result = null;
            try {
                // A non-string body, bad JSON or a missing "code" throws here and is caught below.
                reply = new Gson().fromJson((String) body, JsonObject.class);
                if (TextUtils.equals("0", reply.get("code").getAsString())) {
                    result = result(reply);
                }
            } catch (RuntimeException e) {
                // Every parse or shape problem gives the same message and code -1.
                callback.onFailure("接口异常，请重试", -1);
                return;
            }
            if (result != null) {
                callback.onSuccess(result);
            } else {
                // Example: {"code":"1002","message":"busy"} gives onFailure("busy", 1002); without
                // "message" the text is "1002".
                String code = reply.get("code").getAsString();
                callback.onFailure(reply.has("message") ? reply.get("message").getAsString() : code, Integer.parseInt(code));
            }
        }

        @Override
        public void onFailure(String msg, int code) {
            // Transport failures pass through without change.
            callback.onFailure(msg, code);
        }

        @Override
        public void onComplete() {
            // Forwarded so the caller sees the end of every request.
            callback.onComplete();
        }
    }
}
