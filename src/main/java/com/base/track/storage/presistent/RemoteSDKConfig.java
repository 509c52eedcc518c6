/*
 * Wraps the config JSON string unchanged.
 */
package com.base.track.storage.presistent;

/**
 * The track config as the server sent it (JSON); the default until one arrives.
 */
public class RemoteSDKConfig {
    public final String json;

    public RemoteSDKConfig(String json) {
        this.json = json;
    }
}
