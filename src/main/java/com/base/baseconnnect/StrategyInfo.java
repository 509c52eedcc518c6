/*
 * An immutable pair of a network type and the action taken on it, handed to onConfigSuccess as a
 * list.
 */
package com.base.baseconnnect;

/**
 * When tracking reports: a network type ("cellular", "wifi", "other") and what it does on it.
 */
public class StrategyInfo {
    public final String type;
    public final String value;

    public StrategyInfo(String type, String value) {
        this.type = type;
        this.value = value;
    }
}
