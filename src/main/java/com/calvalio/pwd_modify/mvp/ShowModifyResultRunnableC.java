/*
 * UI-thread task that ModifyPwdRunnable posts when api.request throws a RuntimeException; it
 * reports the failure and then hides the dialog.
 */
package com.calvalio.pwd_modify.mvp;

import com.calvalio.pwd_modify.mvp.model.ModifyPwdResModel;

public class ShowModifyResultRunnableC implements Runnable {

    public final ModifyPwdRunnable runnable;
    public final ModifyPwdResModel model;

    public ShowModifyResultRunnableC(ModifyPwdRunnable runnable, ModifyPwdResModel model) {
        this.runnable = runnable;
        this.model = model;
    }

@Override
public void run() {
        runnable.presenter.getView().onModifyPwdFailure(model);
        runnable.presenter.getView().hideDialog();
        }
}
