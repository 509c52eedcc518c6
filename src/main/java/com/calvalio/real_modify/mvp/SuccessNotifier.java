/*
 * Runnable that SecureVerifyTask posts to the UI thread when sending the request throws a
 * RuntimeException; it calls onVerifyFailure with the model and hides the dialog.
 */
package com.calvalio.real_modify.mvp;

import com.calvalio.real_modify.model.RealNameResModel;

public class SuccessNotifier implements Runnable {

    public final SecureVerifyTask task;

    public final RealNameResModel model;

    public SuccessNotifier(SecureVerifyTask task, RealNameResModel model) {
        this.task = task;
        this.model = model;
    }

    @Override
    public void run() {
        // When the view has detached, the model is dropped and no view call is made.
        if (task.presenter.isViewAttached()) {
            task.presenter.getView().onVerifyFailure(model);
            task.presenter.getView().hideDialog();
        }
    }
}
