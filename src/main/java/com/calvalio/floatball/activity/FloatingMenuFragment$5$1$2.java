/*
 * Data callback that the countdown listener registers for the stop-recording event. Whatever
 * Bundle arrives, it only shows the floating ball again. If PatchProxy.proxy reports the call as
 * supported, the ball is left untouched.
 */
package com.calvalio.floatball.activity;

import android.os.Bundle;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.callback.CallbackManager;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.floatball.FloatingManager;

public class FloatingMenuFragment$5$1$2 implements CallbackManager.DataCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final FloatingMenuFragment$5$1 owner;

    public FloatingMenuFragment$5$1$2(FloatingMenuFragment$5$1 owner) {
        this.owner = owner;
    }

    @Override
    public void callback(Bundle data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 5482, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        FloatingManager.get().setBallVisibility(true, false);
    }
}
