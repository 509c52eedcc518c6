/*
 * Connects the game to its cloud host through LPMessageSDK, obtained by context and package name
 * with no access key. init disconnects any earlier instance, gets a new one, attaches
 * mLpMessageHandler, sends "init", starts a background loop that resends "initLogin" every second
 * while isLoop stays set, and reports the outcome through sdkInit. pay, customMessage and
 * appDestroy send single commands built by the base class's command, each with a per-type listener
 * that logs the send result. Incoming payloads are parsed as JSON and passed to response.
 */
package com.vallerex.cloudgame.message.handler;

import android.content.Context;
import android.text.TextUtils;

import com.vallerex.cloudgame.message.BaseCloudGameMessageHandler;
import com.vallerex.cloudgame.message.CloudGameMessageListener;
import com.vallerex.cloudgame.message.CloudGamePayMessageListener;
import com.calvalio.base.utils.RealTimeThreadPool;
import com.cloudgame.lpmessage.LPMessageHandler;
import com.cloudgame.lpmessage.LPMessageInfo;
import com.cloudgame.lpmessage.LPMessageSDK;
import com.cloudgame.lpmessage.LPSendListener;

import org.json.JSONObject;

/**
 * Bridges LPMessageSDK to native code. Outgoing commands go through doYYXSendCommand, and incoming
 * payloads reach doYYXResponse through mLpMessageHandler.
 */
public class WeyCloudGameMessageHandler extends BaseCloudGameMessageHandler {

    /**
     * Static, so the send-result listener classes read it as WeyCloudGameMessageHandler.TAG.
     */
    public static final String TAG = "WeyCloudGameMessageHandler";

    /**
     * Null before init, after appDestroy and when getInstance returns null; while it is null,
     * doYYXSendCommand logs and drops each command, including the initLogin loop's.
     */
    public LPMessageSDK mLpMessageSDK;
    public LPMessageHandler mLpMessageHandler = new LPMessageHandler() {
        @Override
        public void onReceiveMessage(LPMessageInfo message) {
            // A null message is ignored without any log line.
            if (message == null) {
                return;
            }

            report(0, TAG + " : onReceiveMessage " + message.getMid() + ";" + message.getPayload());

            try {
                // An empty payload is skipped; malformed JSON makes JSONObject throw, and the
                // catch reports that at -1 so the exception does not leave the SDK callback.
                if (!TextUtils.isEmpty(message.getPayload())) {
                    JSONObject jsonData = new JSONObject(message.getPayload());
                    doYYXResponse(jsonData);
                }
            } catch (Throwable e) {
                report(-1, TAG + " : onReceiveMessage catch : " + e.getMessage());
            }
        }
    };

    public WeyCloudGameMessageHandler(Context context) {
        super(context);

    }

    @Override
    public void appDestroy() {
        // Sent before lpDisconnect and the nulling below, since afterwards doYYXSendCommand would
        // drop it.
        doYYXSendCommand("Destroy", null, null);

        report(0, TAG + " : appDestroy start");

        try {
            if (mLpMessageSDK == null) {
                report(0, TAG + " : mMessageSDK = null");
                return;
            }

            report(0, TAG + " : mMessageSDK disConnect");
            mLpMessageSDK.lpDisconnect();
            mLpMessageSDK = null;
        } catch (Throwable e) {
            report(-1, TAG + " : appDestroy catch : " + e.getMessage());
        }

        report(0, TAG + " : appDestroy end");
    }

    @Override
    public void customMessage(String message) {
        report(0, TAG + " : customMessage start");
        doYYXSendCommand("custom", message, null);
        report(0, TAG + " : customMessage end");
    }

    @Override
    public void doYYXInitLogic() {
        report(0, TAG + " : doYYXInitLogic start");

        doYYXSendCommand("init", null, null);

        // A loop still running from an earlier init keeps sending; no second one starts.
        if (isLoop) {
            return;
        }
        // isLoop is set on the calling thread before the task is queued, so a second call made
        // before the loop starts still returns early.
        isLoop = true;
        // Sends "initLogin" once a second until isLoop is cleared
        RealTimeThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                while (isLoop) {
                    doYYXSendCommand("initLogin", null, null);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                }
            }
        });
        report(0, TAG + " : doYYXInitLogic end");
    }

    @Override
    public void init(CloudGameMessageListener listener) {
        super.init(listener);

        report(0, TAG + " : init start");

        // A repeated init disconnects the previous instance before getInstance is asked again.
        if (null != mLpMessageSDK) {
            mLpMessageSDK.lpDisconnect();
            mLpMessageSDK = null;
        }

        // Unlike MessageSDK, this getInstance takes the Context and package name and no access
        // key.
        mLpMessageSDK = LPMessageSDK.getInstance(mContext, mContext.getPackageName());

        if (null == mLpMessageSDK) {
            report(-1, TAG + " : MessageSDK = null");
            // On this path no "init" command is sent and the initLogin loop is not started.
            if (null != mCloudGameMessageListener)
                mCloudGameMessageListener.sdkInit(-1, "message server start failure");

        } else {
            report(0, TAG + " : message server start success");
            // The handler is attached before the init command goes out, so a quick reply is kept.
            mLpMessageSDK.lpSetMessageHandler(mLpMessageHandler);
            doYYXInitLogic();
            if (null != mCloudGameMessageListener)
                mCloudGameMessageListener.sdkInit(0, "message server start success");
        }

        report(0, TAG + " : init end");
    }

    @Override
    public void pay(String productId, String payInfo, CloudGamePayMessageListener listener) {
        super.pay(productId, payInfo, listener);

        report(0, TAG + " : pay start");

        doYYXSendCommand("pay", productId, payInfo);

        report(0, TAG + " : pay end");
    }

    public static boolean isRunningWeCloud(Context context) {
        // Unlike init, this neither disconnects nor attaches a handler. It only asks
        // lpIsRunningCloud; with no SDK instance the game is not in this cloud.
        LPMessageSDK sdk = LPMessageSDK.getInstance(context, context.getPackageName());
        return sdk != null && sdk.lpIsRunningCloud();
    }

    private void doYYXSendCommand(String type, String payProductId, String payLoad) {
        if (mLpMessageSDK == null) {
            report(0, TAG + " : doYYXSendCommand type : " + type + " mLpMessageSDK = null");
            return;
        }
        // Example: pay("p1", "info", l) sends command("pay", "p1", "info") with the "pay"
        // listener, which logs the result.
        mLpMessageSDK.lpSendMessage(command(type, payProductId, payLoad), sendListener(type));
    }

    /** Each command type has its own listener of the send result. */
    private LPSendListener sendListener(String type) {
        // A switch on a String needs a non-null type; each caller passes a literal, and "Destroy"
        // falls to the default listener.
        switch (type) {
            case "init":
                return new WeyCloudGameMessageHandler$3(this, type);
            case "initLogin":
                return new WeyCloudGameMessageHandler$4(this, type);
            case "custom":
                return new WeyCloudGameMessageHandler$5(this, type);
            case "pay":
                return new WeyCloudGameMessageHandler$6(this, type);
            default:
                return new WeyCloudGameMessageHandler$7(this, type);
        }
    }

    private void doYYXResponse(JSONObject jsonData) throws Exception {
        response(jsonData);
    }

}
