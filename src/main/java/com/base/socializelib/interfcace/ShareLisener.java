/*
 * Callback for a share; unlike login, success carries no data, only the platform and the code.
 */
package com.base.socializelib.interfcace;

/**
 * The outcome of a share on a platform ("media"): 200 success, 202 failure, 201 cancel.
 */
public interface ShareLisener {

    void onSuccess(String media, int code);

    void onFailure(String media, int code, String msg);

    void onCancel(String media, int code);
}
