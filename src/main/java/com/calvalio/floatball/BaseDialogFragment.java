/*
 * Base of dialog fragments whose subclasses supply the view, its setup and the back-key handling,
 * which this class wires into the dialog in onCreateView. The root view is kept in rootView for
 * subclasses and is detached again in onActivityCreated before the framework reuses it. One flag
 * chooses whether onStop dismisses the dialog, and the other is kept for callers to read.
 */
package com.calvalio.floatball;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The SDK's dialogs. The dialog holds the view of getRootView() before initFragmentView() runs, so
 * that views can be found through getDialog(); the back key goes to onKeyBackEvent() and goes no
 * further.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Set in onCreateView and null before it, so subclasses can rely on it only from
     * initFragmentView onwards.
     */
    public View rootView;
    /**
     * False by default, so the dialog survives onStop and is still up when the activity comes
     * back.
     */
    public boolean needDismissOnStop;
    /** Whether the float ball stays attached over the game while this dialog is up. */
    public boolean needAttachBall;

    public abstract View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initFragmentView();

    public abstract void onKeyBackEvent();

    public void setNeedDissmissOnStop(boolean needDismissOnStop) {
        this.needDismissOnStop = needDismissOnStop;
    }

    public void setNeedAttchBall(boolean needAttachBall) {
        this.needAttachBall = needAttachBall;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getRootView(inflater, container, savedInstanceState);
        getDialog().setContentView(rootView);
        // Every back-key event is consumed, both down and up, so the dialog never cancels itself
        // on back; other keys return false and keep their default handling.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            // Acting only on ACTION_UP makes one press call onKeyBackEvent once, not twice.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onKeyBackEvent();
            }
            return true;
        });
        // Runs after setContentView and the key listener, so subclass setup finds the views in
        // place and can call onKeyBackEvent itself.
        initFragmentView();
        return rootView;
    }

    /**
     * The framework sets the view as the dialog's content again here, which needs it detached; a
     * dialog dismissed while it was being made has none to set.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (getDialog() == null) {
            // With showsDialog turned off, the framework's onActivityCreated skips its dialog
            // setup.
            setShowsDialog(false);
        }
        if (rootView != null && rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // dismissAllowingStateLoss is used because onStop can come after the state has been saved,
        // where a plain dismiss can throw.
        if (needDismissOnStop) {
            dismissAllowingStateLoss();
        }
    }
}
