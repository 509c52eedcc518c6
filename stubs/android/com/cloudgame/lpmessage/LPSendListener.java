/* Stand-in: see LPMessageSDK. */
package com.cloudgame.lpmessage;

public interface LPSendListener {
    void onResult(boolean isSendSuc, String mid);
}
