/*
 * Logs MessageSDK's send result for one command; HmyCloudGameMessageHandler.sendListener creates
 * this listener for "pay".
 */
package com.vallerex.cloudgame.message.handler;

import com.cloudplay.messagesdk.SendListener;

public class HmyCloudGameMessageHandler$6 implements SendListener {
    public final HmyCloudGameMessageHandler handler;
    public final String type;

    public HmyCloudGameMessageHandler$6(HmyCloudGameMessageHandler handler, String type) {
        this.handler = handler;
        this.type = type;
    }

    @Override
    public void sendResult(boolean isSendSuc, String mid) {
        // Reads TAG from the handler instance; a false isSendSuc is only logged and nothing is
        // resent.
        handler.report(0, handler.TAG + " : doYYXSendCommand type : " + type + "sendResult " + isSendSuc + " mid=" + mid);
    }
}
