/*
 * Handles the reply to a SecureVerifyTask request, turning it into view callbacks or another
 * submission. onSuccess casts the body to a String and parses it. A code of "0" marks the uid's
 * real-name state in AccountDb and calls onVerifySuccess. Codes -662 and 60010 may resubmit
 * through presenter.submitUpdate with the task's stored inputs, and any other code becomes
 * onVerifyFailure. Transport errors reach onVerifyFailure with the given message and code.
 */
package com.calvalio.real_modify.mvp;

import android.text.TextUtils;

import com.calvalio.base.ErrorMessageUtils;
import com.calvalio.base.db.AccountDb;
import com.calvalio.base.model.CipherBaseResModel;
import com.calvalio.base.mvp.RequestCallback;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.real_modify.model.RealNameResModel;

import com.google.gson.Gson;

public class VerifyResponseCallback implements RequestCallback {

    /**
     * Supplies the presenter, the inputs for a resubmission and the retry count read by the 60010
     * branch.
     */
    public final SecureVerifyTask task;

    public VerifyResponseCallback(SecureVerifyTask task) {
        this.task = task;
    }

    public void parseResponse(String response) {
        RealNameResModel realNameResModel;
        try {
            realNameResModel = new Gson().fromJson(response, RealNameResModel.class);
            if (TextUtils.equals("0", realNameResModel.code)) {
                // The local account record is updated before the view check, so it changes even
                // when no view is attached.
                AccountDb.getInstance().updateRealNameState(task.uid);
                if (task.presenter.isViewAttached()) {
                    task.presenter.getView().onVerifySuccess(realNameResModel);
                }
            } else {
                // On -662 with a non-empty cipher_key and hash, the code calls presenter.submitUpdate with
                // count 0 and returns, so no failure is shown. If either field is missing, it
                // falls through to the normal failure.
                if (TextUtils.equals(String.valueOf(-662), realNameResModel.code)) {
                    // The same reply is parsed a second time as CipherBaseResModel to pick up
                    // cipher_key and hash.
                    CipherBaseResModel cipherModel = new Gson().fromJson(response, CipherBaseResModel.class);
                    if (cipherModel != null && !TextUtils.isEmpty(cipherModel.cipher_key) && !TextUtils.isEmpty(cipherModel.hash)) {
                        task.presenter.submitUpdate(task.uid, task.realName, task.idCard, task.securityService, cipherModel, 0, task.activity);
                        return;
                    }
                }
                if (TextUtils.equals(String.valueOf(60010), realNameResModel.code)) {
                    // On 60010, presenter.submitUpdate is called once more with no cipher model. If 60010
                    // comes back again at count 1, it is reported as a failure.
                    if (task.retryCount < 1) {
                        task.presenter.submitUpdate(task.uid, task.realName, task.idCard, task.securityService, null, task.retryCount + 1, task.activity);
                        return;
                    }
                }

                // Failure text is built from server_message, message and code.
                realNameResModel.custom_message = ErrorMessageUtils.getCustomMessage(realNameResModel.server_message, realNameResModel.message, realNameResModel.code);
                if (task.presenter.isViewAttached()) {
                    task.presenter.getView().onVerifyFailure(realNameResModel);
                }
            }

        } catch (Throwable throwable) {
            // An empty reply gives a null model, whose code access throws; this lands here as code
            // -11.
            UserInfoUtils.logExData("real_name", throwable);
            realNameResModel = new RealNameResModel();
            realNameResModel.custom_message = "网络异常，请重试";
            realNameResModel.code = String.valueOf(-11);
            if (task.presenter.isViewAttached()) {
                task.presenter.getView().onVerifyFailure(realNameResModel);
            }
        }
    }

    @Override
    public void onComplete() {
        // Hides the dialog only while a view is attached.
        if (task.presenter.isViewAttached()) {
            task.presenter.getView().hideDialog();
        }
    }

    @Override
    public void onFailure(String message, int code) {
        // The transport's code is kept as a string, so for example 404 becomes "404".
        RealNameResModel model = new RealNameResModel();
        model.custom_message = message;
        model.code = String.valueOf(code);
        if (task.presenter.isViewAttached()) {
            task.presenter.getView().onVerifyFailure(model);
        }
    }

    @Override
    public void onSuccess(Object body) {
        // A body that is not a String throws ClassCastException here, outside parseResponse's
        // catch.
        parseResponse((String) body);
    }
}
