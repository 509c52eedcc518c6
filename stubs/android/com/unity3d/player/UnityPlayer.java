/*
 * Stand-in for Unity's player bridge (the Unity engine is a host program no registry serves).
 * UnitySendMessage logs each message and keeps it, so a run can read what the game was told.
 */
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

    /** Every message sent so far, each as {gameObject, method, message}. */
    public static final List<String[]> sentMessages = new ArrayList<>();

    /**
     * Only logs and records it; real Unity invokes the GameObject's method.
     */
    public static synchronized void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("UnityPlayer", gameObject + "." + method + "(" + message + ")");
        sentMessages.add(new String[]{gameObject, method, message});
    }
}
