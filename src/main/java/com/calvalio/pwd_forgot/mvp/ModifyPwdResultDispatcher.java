/*
 * ModifyPwdTask posts this to the UI thread when URL-encoding the password throws. It passes the
 * stored model to onModifyPwdFailed, then hides the dialog.
 */
package com.calvalio.pwd_forgot.mvp;

import com.calvalio.pwd_forgot.model.ModifyPwdResModel;

public class ModifyPwdResultDispatcher implements Runnable {
    public final ModifyPwdTask task;
    public final ModifyPwdResModel model;

    public ModifyPwdResultDispatcher(ModifyPwdTask modifyPwdTask, ModifyPwdResModel modifyPwdResModel) {
        task = modifyPwdTask;
        model = modifyPwdResModel;
    }

    @Override
    public void run() {
        task.presenter.getView().onModifyPwdFailed(model);
        task.presenter.getView().hideDialog();
    }
}
