/*
 * Drives the countdown overlay shown after the user grants screen-capture consent. The floating
 * ball is hidden while the countdown runs. When the countdown ends, the overlay is removed, the
 * ball comes back, and recording starts with the stored consent result. The end step also
 * registers ball-restoring callbacks for the start and stop recording events. Cancelling removes
 * the overlay, restores the ball and shows a toast.
 */
package com.calvalio.floatball.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.callback.CallbackManager;
import com.calvalio.base.utils.CaptureUtils;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.floatball.FloatingManager;
import com.calvalio.floatball.widget.FloatingRecordCountdownLayout;

public class FloatingMenuFragment$5$1 implements FloatingRecordCountdownLayout.OnCountDownListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final FloatingMenuFragment$5 owner;
    /**
     * Consent result code and Intent from the MediaProjection request, kept until onEnd passes
     * them unchanged to CaptureUtils.startScreenRecord.
     */
    public final int resultCode;
    public final Intent data;

    public FloatingMenuFragment$5$1(FloatingMenuFragment$5 owner, int resultCode, Intent data) {
        this.owner = owner;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public void onStart(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5478, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // This is the only call in these files with a false first argument. Both onEnd and
        // onCancel undo it with setBallVisibility(true, false).
        FloatingManager.get().setBallVisibility(false, true);
    }

    @Override
    public void onEnd(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5480, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The overlay is hidden and then taken out of the floating window, so it is gone before
        // recording begins.
        v.setVisibility(View.GONE);
        FloatingManager.get().removeCustomView(v);
        FloatingManager.get().setBallVisibility(true, false);
        CaptureUtils.startScreenRecord(resultCode, data);
        // New callback instances are registered each time a countdown ends. Both event callbacks
        // only restore the ball.
        CallbackManager.getInstance().registerCallback("EVENT_CAPTURE_START_RECORDING", new FloatingMenuFragment$5$1$1(this));
        CallbackManager.getInstance().registerCallback("EVENT_CAPTURE_STOP_RECORDING", new FloatingMenuFragment$5$1$2(this));
    }

    @Override
    public void onCancel(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5479, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        v.setVisibility(View.GONE);
        FloatingManager.get().removeCustomView(v);
        FloatingManager.get().setBallVisibility(true, false);
        Toast.makeText(FloatingMenuFragment.currentActivity(), "录屏已取消", Toast.LENGTH_SHORT).show();
    }
}
