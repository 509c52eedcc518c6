/*
 * Callbacks a cloud-game handler reports to: sdkLogin fires on the host's login reply and
 * sdkCustomMessage on its custom reply.
 */
package com.vallerex.cloudgame.message;

/**
 * What the cloud host tells the game: the message channel's start, the login it hands over (its
 * JSON data), and custom messages.
 */
public interface CloudGameMessageListener {
    void sdkInit(int code, String msg);

    void sdkLogin(int code, String data);

    void sdkCustomMessage(String message);
}
