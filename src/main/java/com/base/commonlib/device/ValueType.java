/*
 * Chosen per call, between reusing DeviceUtil's cached reading and reading anew.
 */
package com.base.commonlib.device;

/**
 * Whether a device reading may come from the last one (CACHE) or is read again (REALTIME).
 */
public enum ValueType {
    CACHE,
    REALTIME
}
