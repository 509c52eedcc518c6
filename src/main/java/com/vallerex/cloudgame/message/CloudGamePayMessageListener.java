/*
 * Receives the code and message of the host's pay reply, one call for each reply.
 */
package com.vallerex.cloudgame.message;

/**
 * The result of a pay that went through the cloud host.
 */
public interface CloudGamePayMessageListener {
    void payResult(int code, String msg);
}
