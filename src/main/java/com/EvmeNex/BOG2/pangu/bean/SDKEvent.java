/*
 * Carries a game event's parameters; MainSdk passes them to custom-event reporting, and toString
 * prints the map or "null".
 */
package com.EvmeNex.BOG2.pangu.bean;

import java.util.Map;

/**
 * A game event that Unity hands over as JSON through MyUnityToAndroid.sendGameEvent.
 */
public class SDKEvent {
    public Map<String, String> params;

    @Override
    public String toString() {
        return String.valueOf(params);
    }
}
