/* Stand-in: see LPMessageSDK. */
package com.cloudgame.lpmessage;

public interface LPMessageHandler {
    void onReceiveMessage(LPMessageInfo message);
}
