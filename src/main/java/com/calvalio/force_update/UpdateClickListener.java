/*
 * Routes a tap on the forced-update confirm button to ForceUpDateActivity.openUpdateLink for the
 * activity it was built with, after its own PatchProxy redirect check.
 */
package com.calvalio.force_update;

import android.view.View;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;

/**
 * 更新按钮的点击事件监听器，打开链接
 */
public class UpdateClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final ForceUpDateActivity activity;

    public UpdateClickListener(ForceUpDateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 5675, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Going through the static entry means the activity-side redirect check runs as well.
        ForceUpDateActivity.openUpdateLink(activity);
    }
}
