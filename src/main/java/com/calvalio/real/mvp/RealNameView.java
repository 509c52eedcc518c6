/*
 * The screen's side of a real-name submission: control of the loading dialog, plus hooks for
 * success and failure.
 */
package com.calvalio.real.mvp;

import android.content.Context;

import com.calvalio.real.model.RealNameResModel;

public interface RealNameView {

    Context getContext();

    void showDialog();

    void hideDialog();

    void onRealNameSuccess(RealNameResModel model);

    void onRealNameFailure(RealNameResModel model);

    /**
     * A failed submission; the screen handles it in onRealNameFailure.
     */
    default void showRealNameResult(RealNameResModel model) {
        onRealNameFailure(model);
    }
}
