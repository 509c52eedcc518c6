/*
 * Stand-in for the dynamic-feed share SDK's listener (the SDK is not served by any registry).
 */
package com.bilibili.bplus.followingshare;

public interface DynamicShareListener {

    void onShareSuccess();

    void onShareFailed(int code, String message);

    void onShareCancel();
}
