/*
 * Holds one immutable server address, passed to every view builder.
 */
package com.base.jigsaw.config;

/**
 * Where Jigsaw fetches page descriptions that are not cached yet.
 */
public class ViewConfig {
    public final String serverAddress;

    public ViewConfig(String serverAddress) {
        this.serverAddress = serverAddress;
    }
}
