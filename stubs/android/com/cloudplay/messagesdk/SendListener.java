/* Stand-in: see MessageSDK. */
package com.cloudplay.messagesdk;

public interface SendListener {
    void sendResult(boolean isSendSuc, String mid);
}
