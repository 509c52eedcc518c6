/*
 * Runs on the UI thread after sending the request throws a RuntimeException in RealNameSubmitTask.
 * If the view is still attached, it shows the given result model and then hides the progress
 * dialog.
 */
package com.calvalio.real.mvp;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.real.model.RealNameResModel;

public class SuccessUiRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final RealNameSubmitTask task;
    public final RealNameResModel model;

    public SuccessUiRunnable(RealNameSubmitTask realNameSubmitTask, RealNameResModel realNameResModel) {
        this.task = realNameSubmitTask;
        this.model = realNameResModel;
    }

    @Override
    public void run() {
        // The attachment check keeps this from touching a view that is gone. A supported patch
        // proxy result skips the body.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6689, new Class[0], Void.TYPE).isSupported && this.task.presenter.isViewAttached()) {
            this.task.presenter.getView().showRealNameResult(this.model);
            this.task.presenter.getView().hideDialog();
        }
    }
}
