/*
 * A single callback that receives a tracking event as a module, a name, an action and string
 * parameters.
 */
package com.base.socializelib.data;

import java.util.Map;

/**
 * Where the social SDK's events go.
 */
public interface ISocializeData {

    void trackData(String module, String eventName, String eventAction, Map<String, String> params);
}
