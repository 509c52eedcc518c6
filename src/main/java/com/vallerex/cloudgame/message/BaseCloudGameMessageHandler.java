/*
 * Holds the state a game shares with a cloud host's message channel and routes the host's JSON
 * replies. Subclasses supply the transport (the init logic, custom messages and teardown), build
 * outgoing text with command() and pass parsed replies to response(). init() and pay() only store
 * listeners and pay data for later use. The login reply flips isLoop so that the subclass's loop
 * can stop.
 */
package com.vallerex.cloudgame.message;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's side of a cloud host's message channel. Commands go out as JSON with their type,
 * product id and payload; the host's replies come back as JSON with the type they answer.
 */
public abstract class BaseCloudGameMessageHandler {
    public static final String LOG_TAG = "CloudGame";

    public Context mContext;
    public CloudGameMessageListener mCloudGameMessageListener;
    /**
     * Replaced by each pay() call, so a pay reply reaches only the listener of the latest pay.
     */
    public CloudGamePayMessageListener mCloudGamePayMessageListener;
    /**
     * Set by pay() and kept until the next pay; this class never clears it.
     */
    public String mPayProductId;
    public String mPayInfo;
    public String mAccessKeyId;
    /** While true, the init logic keeps sending "initLogin"; the host's login reply clears it. */
    public volatile boolean isLoop;

    public BaseCloudGameMessageHandler(Context context) {
        mContext = context;
    }

    /**
     * Only stores the listener; nothing is sent here.
     */
    public void init(CloudGameMessageListener listener) {
        mCloudGameMessageListener = listener;
    }

    public void pay(String productId, String payInfo, CloudGamePayMessageListener listener) {
        mPayProductId = productId;
        mPayInfo = payInfo;
        mCloudGamePayMessageListener = listener;
    }

    public void setAccessKeyId(String accessKeyId) {
        mAccessKeyId = accessKeyId;
    }

    /** Logs a step; a negative code is an error. */
    public void report(int code, String msg) {
        // A non-negative code logs only the message, at debug level, and the code itself is
        // dropped.
        if (code < 0) {
            Log.w(LOG_TAG, code + " " + msg);
        } else {
            Log.d(LOG_TAG, msg);
        }
    }

    public abstract void appDestroy();

    public abstract void customMessage(String message);

    public abstract void doYYXInitLogic();

    /**
     * Builds for example {"type":"pay","productId":"p1","payload":"..."}; a null productId or
     * payload is left out, because JSONObject.put with a null value removes the key.
     */
    protected String command(String type, String productId, String payload) {
        try {
            return new JSONObject().put("type", type).put("productId", productId).put("payload", payload).toString();
        } catch (JSONException e) {
            // put throws only for a null key or a non-finite number, and neither can occur with
            // literal keys and string values, so the checked exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The login reply ends the "initLogin" loop and hands the login to the listener; the pay reply
     * goes to the pay listener, a custom message to the listener.
     */
    protected void response(JSONObject reply) throws JSONException {
        // getString throws JSONException when type is missing, so such a reply reaches no listener
        // and the caller must handle the exception.
        String type = reply.getString("type");
        if ("initLogin".equals(type)) {
            // Cleared before the listener check, so the loop stops even when no listener is set.
            isLoop = false;
            if (mCloudGameMessageListener != null) {
                // optInt and optString give 0 and an empty string when a field is missing.
                mCloudGameMessageListener.sdkLogin(reply.optInt("code"), reply.optString("data"));
            }
        } else if ("pay".equals(type)) {
            if (mCloudGamePayMessageListener != null) {
                mCloudGamePayMessageListener.payResult(reply.optInt("code"), reply.optString("msg"));
            }
        } else if ("custom".equals(type)) {
            if (mCloudGameMessageListener != null) {
                mCloudGameMessageListener.sdkCustomMessage(reply.optString("payload"));
            }
        } else {
            // Code 0 logs at debug level, so an unknown type is not reported as an error.
            report(0, "unknown reply " + type);
        }
    }
}
