/*
 * Logs LPMessageSDK's send result for one command; WeyCloudGameMessageHandler.sendListener creates
 * this listener for "custom".
 */
package com.vallerex.cloudgame.message.handler;

import com.cloudgame.lpmessage.LPSendListener;

public class WeyCloudGameMessageHandler$5 implements LPSendListener {
    public final WeyCloudGameMessageHandler handler;
    public final String type;

    public WeyCloudGameMessageHandler$5(WeyCloudGameMessageHandler handler, String type) {
        this.handler = handler;
        this.type = type;
    }

    @Override
    public void onResult(boolean isSendSuc, String mid) {
        // TAG is read through the class because it is static there; a false isSendSuc is only
        // logged and nothing is resent.
        handler.report(0, WeyCloudGameMessageHandler.TAG + " : doYYXSendCommand type : " + type + "sendResult " + isSendSuc + " mid=" + mid);
    }
}
