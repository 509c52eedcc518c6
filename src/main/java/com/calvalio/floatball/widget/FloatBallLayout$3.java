/*
 * Per-frame update listener for the snap animation that moveToEdge builds: each frame writes the
 * animated integer into one margin of the layout's mWmParams, then reapplies the params so the
 * ball moves.
 */
package com.calvalio.floatball.widget;

import android.animation.ValueAnimator;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;

public class FloatBallLayout$3 implements ValueAnimator.AnimatorUpdateListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final FloatBallLayout floatBallLayout;
    /**
     * The edge passed to moveToEdge, not currentEdge; it only picks the axis, with top and bottom
     * driving topMargin and left and right driving leftMargin.
     */
    public final int edge;

    public FloatBallLayout$3(FloatBallLayout floatBallLayout, int edge) {
        this.floatBallLayout = floatBallLayout;
        this.edge = edge;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (!PatchProxy.proxy(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 5635, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
            // Reads the layout's mAnimator, which moveToEdge points at the animator carrying this
            // listener after detaching the previous animator's listeners.
            int value = ((Integer) this.floatBallLayout.mAnimator.getAnimatedValue()).intValue();
            if (this.edge == this.floatBallLayout.EDGE_TOP || this.edge == this.floatBallLayout.EDGE_BOTTOM) {
                this.floatBallLayout.mWmParams.topMargin = value;
            } else if (this.edge == this.floatBallLayout.EDGE_LEFT || this.edge == this.floatBallLayout.EDGE_RIGHT) {
                this.floatBallLayout.mWmParams.leftMargin = value;
            }
            this.floatBallLayout.upDataView();
        }
    }
}
