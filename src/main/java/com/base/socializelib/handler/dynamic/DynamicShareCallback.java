/*
 * Adapts the dynamic-feed SDK's result callbacks to a ShareLisener. Each callback first records a
 * share_result event for DYNAMIC, with result 1, 2 or 3 for success, failure or cancel. It then
 * calls the listener with status 200, 202 or 201 to match.
 */
package com.base.socializelib.handler.dynamic;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.socializelib.data.SocializeData;
import com.base.socializelib.interfcace.ShareLisener;
import com.bilibili.bplus.followingshare.DynamicShareListener;
import com.calvalio.cobbler.patch.PatchProxy;

public final class DynamicShareCallback implements DynamicShareListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Not null-checked here; on the DynamicHandler path a null listener makes shareDynamic return
     * before this callback is ever built.
     */
    public final ShareLisener shareListener;

    public DynamicShareCallback(ShareLisener shareListener) {
        this.shareListener = shareListener;
    }


    @Override
    public void onShareSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3141, new Class[0], void.class).isSupported) {
            return;
        }
        // Tracking comes before the listener call, so the event is recorded even if the listener
        // throws.
        SocializeData.trackMediaData("DYNAMIC", "1");
        shareListener.onSuccess("DYNAMIC", 200);
    }

    @Override
    public void onShareFailed(int code, String message) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), message}, this, changeQuickRedirect, false, 3142,
                new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        SocializeData.trackMediaData("DYNAMIC", "2");
        // The SDK's numeric code is not forwarded; only its message reaches the listener, with
        // status 202.
        shareListener.onFailure("DYNAMIC", 202, message);
    }

    @Override
    public void onShareCancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3143, new Class[0], void.class).isSupported) {
            return;
        }
        SocializeData.trackMediaData("DYNAMIC", "3");
        shareListener.onCancel("DYNAMIC", 201);
    }
}
