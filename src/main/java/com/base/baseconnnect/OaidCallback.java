/*
 * Receives the advertising id once it is available, asynchronously.
 */
package com.base.baseconnnect;

public interface OaidCallback {

    void callback(String oaid);
}
