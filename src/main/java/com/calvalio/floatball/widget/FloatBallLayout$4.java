/*
 * Start and end listener for the snap animation built in moveToEdge, holding the same edge value
 * that FloatBallLayout$3 receives; the cancel and repeat callbacks do nothing.
 */
package com.calvalio.floatball.widget;

import android.animation.Animator;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;

public class FloatBallLayout$4 implements Animator.AnimatorListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final FloatBallLayout floatBallLayout;
    public final int edge;

    public FloatBallLayout$4(FloatBallLayout floatBallLayout, int edge) {
        this.floatBallLayout = floatBallLayout;
        this.edge = edge;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
        if (!PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 5636, new Class[]{Animator.class}, Void.TYPE).isSupported) {
            // At the start the logo shows the inner image, the same one the ball shows while being
            // dragged.
            this.floatBallLayout.mIvFloatLogo.setImageResource(this.floatBallLayout.mInnerStaticPicID);
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (!PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 5637, new Class[]{Animator.class}, Void.TYPE).isSupported) {
            // Only here does the layout's own status become STATUS_EDGE, so the handler then
            // ignores snap messages and LEAVE_EDGE can act; the edge icon follows the passed edge,
            // while adapterNotchForEdge shifts the dish by currentEdge.
            this.floatBallLayout.status = FloatBallLayout.STATUS_EDGE;
            this.floatBallLayout.setDefaultEdgeIcon(this.edge);
            this.floatBallLayout.adapterNotchForEdge();
        }
    }
}
