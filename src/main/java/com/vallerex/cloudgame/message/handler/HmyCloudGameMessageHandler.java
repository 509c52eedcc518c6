/*
 * Connects the game to its cloud host through MessageSDK, obtained by package name and the static
 * access key. init disconnects any earlier instance, gets a new one, attaches mMessageHandler,
 * sends "init", starts a background loop that resends "initLogin" every second while isLoop stays
 * set, and reports the outcome through sdkInit. pay, customMessage and appDestroy send single
 * commands built by the base class's command, each with a per-type listener that logs the send
 * result. Incoming payloads are parsed as JSON and passed to response.
 */
package com.vallerex.cloudgame.message.handler;

import android.content.Context;
import android.text.TextUtils;

import com.vallerex.cloudgame.message.BaseCloudGameMessageHandler;
import com.vallerex.cloudgame.message.CloudGameMessageListener;
import com.vallerex.cloudgame.message.CloudGamePayMessageListener;
import com.calvalio.base.utils.RealTimeThreadPool;
import com.cloudplay.messagesdk.MessageHandler;
import com.cloudplay.messagesdk.MessageSDK;
import com.cloudplay.messagesdk.SendListener;
import com.cloudplay.messagesdk.entity.MessageInfo;

import org.json.JSONObject;

/**
 * Bridges MessageSDK to the cloud host. Outgoing commands go through doYYXSendCommand, and
 * incoming messages reach doYYXResponse through mMessageHandler.
 */
public class HmyCloudGameMessageHandler extends BaseCloudGameMessageHandler {

    /**
     * An instance field, not static; the send-result listener classes read it through their
     * handler reference.
     */
    public String TAG = "HmyCloudGameMessageHandler";

    /**
     * Null before init, after appDestroy and when getInstance returns null; while it is null,
     * doYYXSendCommand drops each command with a log line.
     */
    public MessageSDK mMessageSDK;

    /**
     * Static, so setAccessKeyId on any instance changes the key for every later init and for
     * isRunningHmyCloud; it must be set before init to be used there.
     */
    public static String mAccessKeyId = "YOUR_ACCESS_KEY_ID";
    public MessageHandler mMessageHandler = new MessageHandler() {
        @Override
        public void onReceiveMessage(MessageInfo message) {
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

    public HmyCloudGameMessageHandler(Context context) {
        super(context);
    }

    @Override
    public void appDestroy() {
        // Destroy is sent before the null check, as in the sibling handlers.
        doYYXSendCommand("Destroy", null, null);

        report(0, TAG + " : appDestroy start");

        try {
            if (mMessageSDK == null) {
                report(0, TAG + " : mMessageSDK = null");
                return;
            }

            report(0, TAG + " : mMessageSDK disConnect");
            // After disconnecting, the reference is nulled, so later sends, including the
            // initLogin loop's, are dropped with a log line.
            mMessageSDK.disconnect();
            mMessageSDK = null;
        } catch (Throwable e) {
            report(-1, TAG + " : appDestroy catch : " + e.getMessage());
        }

        report(0, TAG + " : appDestroy end");
    }

    @Override
    public void setAccessKeyId(String accessKeyId) {
        super.setAccessKeyId(accessKeyId);
        // super is called first; this static copy is what init and isRunningHmyCloud pass to
        // getInstance.
        mAccessKeyId = accessKeyId;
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

    /**
     * Connects with the access key and starts the init logic; a connection the key does not give
     * tells the listener -1.
     */
    @Override
    public void init(CloudGameMessageListener listener) {
        super.init(listener);

        report(0, TAG + " : init start");

        // A repeated init disconnects the old instance before asking getInstance for a new one.
        if (null != mMessageSDK) {
            mMessageSDK.disconnect();
            mMessageSDK = null;
        }

        mMessageSDK = MessageSDK.getInstance(mContext.getPackageName(), mAccessKeyId);

        if (null == mMessageSDK) {
            report(-1, TAG + " : MessageSDK = null");
            if (null != mCloudGameMessageListener)
                mCloudGameMessageListener.sdkInit(-1, "message server start failure");
        } else {
            report(0, TAG + " : message server start success");
            // Attached before doYYXInitLogic sends "init", so an early reply reaches
            // doYYXResponse.
            mMessageSDK.setMessageHandler(mMessageHandler);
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

    public static boolean isRunningHmyCloud(Context context) {
        // Uses whatever mAccessKeyId holds at call time and leaves mMessageSDK unchanged.
        return MessageSDK.getInstance(context.getPackageName(), mAccessKeyId).isRunningCloud();
    }

    /**
     * The type is one of init, initLogin, custom, pay or Destroy, and pay carries productId and
     * payInfo.
     */
    private void doYYXSendCommand(String type, String payProductId, String payLoad) {
        if (mMessageSDK == null) {
            report(0, TAG + " : doYYXSendCommand type : " + type + " mMessageSDK = null");
            return;
        }
        // Example: customMessage("hi") sends command("custom", "hi", null) with the listener
        // chosen for "custom".
        mMessageSDK.sendMessage(command(type, payProductId, payLoad), sendListener(type));
    }

    /** Each command type has its own listener of the send result. */
    private SendListener sendListener(String type) {
        // A switch on a String needs a non-null type; each caller passes a literal, and "Destroy"
        // falls to the default listener.
        switch (type) {
            case "init":
                return new HmyCloudGameMessageHandler$3(this, type);
            case "initLogin":
                return new HmyCloudGameMessageHandler$4(this, type);
            case "custom":
                return new HmyCloudGameMessageHandler$5(this, type);
            case "pay":
                return new HmyCloudGameMessageHandler$6(this, type);
            default:
                return new HmyCloudGameMessageHandler$7(this, type);
        }
    }

    private void doYYXResponse(JSONObject jsonData) throws Exception {
        response(jsonData);
    }

}
