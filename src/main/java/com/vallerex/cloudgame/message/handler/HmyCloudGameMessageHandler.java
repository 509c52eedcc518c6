package com.vallerex.cloudgame.message.handler;

import android.content.Context;
import android.text.TextUtils;

import com.vallerex.cloudgame.message.BaseCloudGameMessageHandler;
import com.vallerex.cloudgame.message.CloudGameMessageListener;
import com.vallerex.cloudgame.message.CloudGamePayMessageListener;
import com.vallerex.cloudgame.message.utils.RealTimeThreadPool;
import com.cloudplay.messagesdk.MessageHandler;
import com.cloudplay.messagesdk.MessageSDK;
import com.cloudplay.messagesdk.entity.MessageInfo;

import org.json.JSONObject;

/**
 * Bridges MessageSDK to native code. init and appDestroy are native, and incoming messages reach
 * doYYXResponse through mMessageHandler.
 */
public class HmyCloudGameMessageHandler extends BaseCloudGameMessageHandler {

    public String TAG = "HmyCloudGameMessageHandler";

    public MessageSDK mMessageSDK;

    /**
     * This field is static, so the last setAccessKeyId call on any instance decides the key that
     * isRunningHmyCloud passes to MessageSDK.getInstance.
     */
    public static String mAccessKeyId = "YOUR_ACCESS_KEY_ID";
    public MessageHandler mMessageHandler = new MessageHandler() {
        @Override
        public void onReceiveMessage(MessageInfo message) {
            if (message == null) {
                return;
            }

            report(0, TAG + " : onReceiveMessage " + message.getMid() + ";" + message.getPayload());

            try {
                // Messages with an empty payload are dropped. A payload that is not valid JSON is
                // caught and reported with code -1.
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
    public native void appDestroy();

    @Override
    public void setAccessKeyId(String accessKeyId) {
        super.setAccessKeyId(accessKeyId);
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

        // isLoop is set before the task is queued, so the loop sees true on its first check.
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
    public native void init(CloudGameMessageListener listener);

    @Override
    public void pay(String productId, String payInfo, CloudGamePayMessageListener listener) {
        super.pay(productId, payInfo, listener);

        report(0, TAG + " : pay start");

        // super.pay has already received productId, payInfo and the listener before this command
        // is sent.
        doYYXSendCommand("pay", productId, payInfo);

        report(0, TAG + " : pay end");
    }

    public static boolean isRunningHmyCloud(Context context) {
        return MessageSDK.getInstance(context.getPackageName(), mAccessKeyId).isRunningCloud();
    }

    /**
     * The type is one of init, initLogin, custom or pay, and pay carries productId and payInfo.
     */
    private native void doYYXSendCommand(String type, String payProductId, String payLoad);

    private native void doYYXResponse(JSONObject jsonData);

}
