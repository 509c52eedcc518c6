/*
 * Receives the result of the system screen-capture consent screen that startRecording launches. On
 * RESULT_OK it adds a countdown overlay to the floating window; the overlay's listener keeps the
 * result code and Intent so recording can start when the countdown ends. Any other result only
 * shows the floating ball again.
 */
package com.calvalio.floatball.activity;

import android.app.Activity;
import android.content.Intent;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.utils.HookActivityResult;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.floatball.FloatingContext;
import com.calvalio.floatball.FloatingManager;
import com.calvalio.floatball.widget.FloatingRecordCountdownLayout;

public class FloatingMenuFragment$5 extends HookActivityResult.Callback {
    public static ChangeQuickRedirect changeQuickRedirect;

    public FloatingMenuFragment$5() {
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(resultCode), data}, this, changeQuickRedirect, false, 5477, new Class[]{Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) { //录屏权限通过了
            FloatingRecordCountdownLayout countdownLayout =
                    new FloatingRecordCountdownLayout(FloatingContext.get());
            // The consent Intent travels only inside this listener. Nothing else holds it until
            // the countdown finishes.
            countdownLayout.setOnCountDownListener(new FloatingMenuFragment$5$1(this, resultCode, data));
            FloatingManager.get().addCustomView(countdownLayout);
        } else { //用户拒绝了录屏的权限
            FloatingManager.get().setBallVisibility(true, false);
        }
    }
}
