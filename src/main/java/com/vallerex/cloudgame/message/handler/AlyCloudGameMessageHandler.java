/*
 * Connects the game to its cloud host through a RemoteData channel. Commands built by the base
 * class's command are sent as UTF-8 bytes, and replies arriving on the RemoteData listener are
 * decoded, parsed as JSON and passed to response. init creates the channel, attaches the listener,
 * sends "init" and starts a background loop that resends "initLogin" every second while isLoop
 * stays set. appDestroy sends "Destroy" and detaches the listener, and every send goes through
 * doYYXSendCommand, which checks mRemoteData first.
 */
package com.vallerex.cloudgame.message.handler;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.cloudgame.RemoteData;
import com.vallerex.cloudgame.message.BaseCloudGameMessageHandler;
import com.vallerex.cloudgame.message.CloudGameMessageListener;
import com.vallerex.cloudgame.message.CloudGamePayMessageListener;
import com.calvalio.base.utils.RealTimeThreadPool;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class AlyCloudGameMessageHandler extends BaseCloudGameMessageHandler {

    public static final String TAG = "AlyCloudGameMessageHand";

    /**
     * Null before init and after appDestroy; while it is null, doYYXSendCommand logs and drops
     * each command, including those from the initLogin loop.
     */
    public RemoteData mRemoteData;

    public AlyCloudGameMessageHandler(Context context) {
        super(context);
    }

    @Override
    public void appDestroy() {
        // Sent before mRemoteData is cleared below, because once it is null doYYXSendCommand would
        // drop this command.
        doYYXSendCommand("Destroy", null, null);

        report(0, TAG + " : appDestroy start");

        try {
            if (mRemoteData == null) {
                report(0, TAG + " : mMessageSDK = null");
                return;
            }

            // Only the listener is detached; RemoteData gets no other shutdown call here.
            mRemoteData.setRemoteDataListener(null);

            mRemoteData = null;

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

        // A repeated init detaches this handler's listener from the old instance before replacing
        // it.
        if (null != mRemoteData) {
            mRemoteData.setRemoteDataListener(null);
            mRemoteData = null;
        }

        // new never yields null, so there is no failure branch here and sdkInit is told 0 whenever
        // setup returns without throwing.
        mRemoteData = new RemoteData(mContext);
        mRemoteData.setRemoteDataListener(new RemoteData.RemoteDataListener() {
            @Override
            public void onRemoteData(byte[] data) {
                report(0, TAG + " : onRemoteData " + (data == null ? null : new String(data, StandardCharsets.UTF_8)));
                if (null == data) {
                    return;
                }
                try {
                    String message = new String(data, "UTF-8");
                    // An empty payload, such as a zero-length byte array, is skipped; malformed
                    // JSON makes JSONObject throw, and the catch reports that at -1.
                    if (!TextUtils.isEmpty(message)) {
                        JSONObject jsonObject = new JSONObject(message);
                        doYYXResponse(jsonObject);
                    }
                } catch (Throwable e) {
                    report(-1, TAG + " : onRemoteData catch : " + e.getMessage());
                }
            }
        });

        report(0, TAG + " : message server start success");
        // Runs after the listener is attached, so a reply to the "init" command sent inside can
        // already be received.
        doYYXInitLogic();
        if (null != mCloudGameMessageListener)
            mCloudGameMessageListener.sdkInit(0, "message server start success");

        report(0, TAG + " : init end");
    }

    @Override
    public void pay(String productId, String payInfo, CloudGamePayMessageListener listener) {
        super.pay(productId, payInfo, listener);

        report(0, TAG + " : pay start");

        doYYXSendCommand("pay", productId, payInfo);

        report(0, TAG + " : pay end");
    }

    /**
     * Builds a separate RemoteData with no listener just to ask isAliCloudGameEnv; mRemoteData is
     * not touched, so this works before init.
     */
    public static boolean isRunningAlCloud(Context context) {
        RemoteData remoteData = new RemoteData(context);
        return remoteData.isAliCloudGameEnv();
    }

    private void doYYXSendCommand(String type, String payProductId, String payLoad) {
        if (mRemoteData == null) {
            report(0, TAG + " : doYYXSendCommand type : " + type + " mRemoteData = null");
            return;
        }
        // Example: pay("p1", "info", l) sends command("pay", "p1", "info") encoded as UTF-8 bytes.
        mRemoteData.sendRemoteData(command(type, payProductId, payLoad).getBytes(StandardCharsets.UTF_8));
    }

    private void doYYXResponse(JSONObject jsonObject) throws Exception {
        response(jsonObject);
    }

}
