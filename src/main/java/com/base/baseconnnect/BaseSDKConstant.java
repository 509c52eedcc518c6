/*
 * Two string constants used as storage keys; they are names only, not stored values.
 */
package com.base.baseconnnect;

/**
 * Keys of the tracking switches kept on the device.
 */
public class BaseSDKConstant {
    public static final String FINGERPRINT = "base_sdk_fingerprint";
    public static final String TRACKOPEN = "base_sdk_track_open";
}
