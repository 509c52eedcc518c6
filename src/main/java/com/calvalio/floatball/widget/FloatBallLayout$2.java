/*
 * Click listener that createView attaches to the floating ball's root view, keeping a reference to
 * the owning FloatBallLayout. Each click is first offered to PatchProxy under id 5634, and the
 * body runs only when no patch reports the call as supported.
 */
package com.calvalio.floatball.widget;

import android.view.View;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.floatball.api.IFloatBallView;

public class FloatBallLayout$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final FloatBallLayout floatBallLayout;

    public FloatBallLayout$2(FloatBallLayout floatBallLayout) {
        this.floatBallLayout = floatBallLayout;
    }

    @Override
    public void onClick(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 5634, new Class[]{View.class}, Void.TYPE).isSupported) {
            IFloatBallView listener = this.floatBallLayout.viewListener;
        }
    }
}
