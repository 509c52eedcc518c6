/*
 * Callback for a social login: success carries the platform's answer as a string map, failure
 * carries a message, and cancel carries only the code.
 */
package com.base.socializelib.interfcace;

import java.util.Map;

/**
 * The outcome of a social login on a platform ("media"): 200 with what the platform answered, 202
 * with a message, or 201.
 */
public interface ILoginListener {

    void onSuccess(String media, int code, Map<String, String> data);

    void onFailure(String media, int code, String msg);

    void onCancel(String media, int code);
}
