/*
 * Stand-in for a cloud host's message SDK (not served by any registry; the host is not rebuilt).
 * There is an instance only inside the cloud (cloudEnv). The host side is plain: what the game
 * sends while connected is kept in order, and the handler the game sets is where the host's
 * replies are delivered.
 */
package com.cloudgame.lpmessage;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class LPMessageSDK {
    public static boolean cloudEnv;
    public static final List<String> sent = new CopyOnWriteArrayList<>();
    public static volatile LPMessageHandler handler;
    private static final AtomicInteger MID = new AtomicInteger();
    private boolean connected = true;

    public static LPMessageSDK getInstance(Context context, String packageName) {
        return cloudEnv ? new LPMessageSDK() : null;
    }

    public boolean lpIsRunningCloud() {
        return cloudEnv;
    }

    public void lpSetMessageHandler(LPMessageHandler messageHandler) {
        handler = messageHandler;
    }

    /** Sends the payload; the listener hears whether it went out, with its message id. */
    public void lpSendMessage(String payload, LPSendListener listener) {
        if (connected) {
            sent.add(payload);
        }
        listener.onResult(connected, String.valueOf(MID.incrementAndGet()));
    }

    public void lpDisconnect() {
        connected = false;
        handler = null;
    }
}
