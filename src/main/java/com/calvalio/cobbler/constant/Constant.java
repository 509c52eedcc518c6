/*
 * The log tag "Cobbler" that EventRecorder passes to PatchLog.
 */
package com.calvalio.cobbler.constant;

public class Constant {
    public static final String TAG = "Cobbler";
}
