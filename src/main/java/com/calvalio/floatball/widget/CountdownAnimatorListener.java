/*
 * Relays the countdown animator's lifecycle to the layout's OnCountDownListener. Start is passed
 * on as onStart; end is passed on as onEnd, after the animator is stripped of its listeners. It
 * reads the layout's public animator and listener fields directly, so it must be built with the
 * layout whose animator it is registered on. Each checked callback first asks PatchProxy whether a
 * redirect handles the call, and returns at once if so.
 */
package com.calvalio.floatball.widget;

import android.animation.Animator;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;

/**
 * Animator listener that reports countdown start and end to the layout's listener.
 */
public class CountdownAnimatorListener implements Animator.AnimatorListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final FloatingRecordCountdownLayout layout;

    public CountdownAnimatorListener(final FloatingRecordCountdownLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 5649, new Class[]{Animator.class}, Void.TYPE).isSupported) {
            return;
        }
        if (layout.listener != null) {
            layout.listener.onStart(layout);
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 5650, new Class[]{Animator.class}, Void.TYPE).isSupported) {
            return;
        }
        // Dropping both kinds of listener cuts this listener and the text updater off from the
        // animator, so a later start() of the same animator no longer updates the countdown or
        // reports onStart/onEnd.
        layout.animator.removeAllListeners();
        layout.animator.removeAllUpdateListeners();
        if (layout.listener != null) {
            layout.listener.onEnd(layout);
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 5651, new Class[]{Animator.class}, Void.TYPE).isSupported) {
            return;
        }
        layout.animator.removeAllListeners();
        layout.animator.removeAllUpdateListeners();
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
