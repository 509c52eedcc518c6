/*
 * Shows a dialog built from one layout and routes clicks on chosen views to a single listener,
 * which is told the dialog and the clicked view's id. The dialog is already showing when
 * showDialog returns it. The setters return the same dialog, so they can be chained after
 * showDialog.
 */
package com.calvalio.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * A dialog made of one layout. The listener hears the clicks on the views whose ids are given.
 */
public class CommonDialog extends Dialog {

    public interface OnCloseListener {
        void onClick(Dialog dialog, int viewId);
    }

    /**
     * Private, so showDialog is the only way to get one.
     */
    private CommonDialog(Activity activity, int layoutId) {
        super(activity);
        setContentView(layoutId);
    }

    public static CommonDialog showDialog(Activity activity, int layoutId) {
        CommonDialog dialog = new CommonDialog(activity, layoutId);
        dialog.show();
        return dialog;
    }

    public CommonDialog setOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Each id must name a view in the layout, since the found view is used without a check. A
     * click does not close the dialog, so the listener calls dismiss itself when it should.
     */
    public CommonDialog setViewListener(OnCloseListener listener, int... viewIds) {
        for (int viewId : viewIds) {
            View view = findViewById(viewId);
            view.setOnClickListener(v -> listener.onClick(this, viewId));
        }
        return this;
    }
}
