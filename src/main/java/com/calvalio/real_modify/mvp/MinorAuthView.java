/*
 * The defaults only forward, so a screen implements the four handlers and never the
 * presenter-facing names; each forward passes the same model on unchanged.
 */
package com.calvalio.real_modify.mvp;

import android.content.Context;

import com.calvalio.real_modify.model.RealNameResModel;

/**
 * The presenter reports a check as onCheckSuccess/onCheckFailure and an update as
 * onVerifySuccess/onVerifyFailure; the screens handle them under their own names.
 */
public interface MinorAuthView {

    Context getContext();

    void showDialog();

    void hideDialog();

    /**
     * A successful check lands here; a screen that makes no check may leave it empty.
     */
    void updateFriendlyReminder(RealNameResModel model);

    /**
     * Check failures arrive here rather than in onAuthFailure, so a screen can handle check
     * failures and update failures apart.
     */
    void handleAuthResult(RealNameResModel model);

    void onAuthSuccess(RealNameResModel model);

    void onAuthFailure(RealNameResModel model);

    default void onCheckSuccess(RealNameResModel model) {
        updateFriendlyReminder(model);
    }

    default void onCheckFailure(RealNameResModel model) {
        handleAuthResult(model);
    }

    default void onVerifySuccess(RealNameResModel model) {
        onAuthSuccess(model);
    }

    default void onVerifyFailure(RealNameResModel model) {
        onAuthFailure(model);
    }
}
