/*
 * Stand-in for a cloud host's message SDK (not served by any registry; the host is not rebuilt).
 * The game is in this cloud when its access key is the one the host was given (hostAccessKeyId).
 * The host side is plain: what the game sends while connected is kept in order, and the handler
 * the game sets is where the host's replies are delivered.
 */
package com.cloudplay.messagesdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class MessageSDK {
    public static volatile String hostAccessKeyId;
    public static final List<String> sent = new CopyOnWriteArrayList<>();
    public static volatile MessageHandler handler;
    private static final AtomicInteger MID = new AtomicInteger();
    private final boolean inCloud;
    private boolean connected = true;

    private MessageSDK(boolean inCloud) {
        this.inCloud = inCloud;
    }

    public static MessageSDK getInstance(String packageName, String accessKeyId) {
        return new MessageSDK(hostAccessKeyId != null && hostAccessKeyId.equals(accessKeyId));
    }

    public boolean isRunningCloud() {
        return inCloud;
    }

    public void setMessageHandler(MessageHandler messageHandler) {
        handler = messageHandler;
    }

    /** Sends the payload within the cloud; the listener hears whether it went out, with its id. */
    public void sendMessage(String payload, SendListener listener) {
        boolean ok = inCloud && connected;
        if (ok) {
            sent.add(payload);
        }
        listener.sendResult(ok, String.valueOf(MID.incrementAndGet()));
    }

    public void disconnect() {
        connected = false;
        handler = null;
    }
}
