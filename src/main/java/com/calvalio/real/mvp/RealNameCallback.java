/*
 * Handles the reply to one real-name submission and holds its RealNameSubmitTask so it can resend
 * the same uid, name, ID card, security service and activity. onSuccess parses the body and
 * branches on its code. "0" marks the account verified and reports success; -662 with cipher data
 * resubmits with that cipher; 60010 resubmits once without one; anything else is shown with a
 * derived message. onFailure shows the transport message and code, onComplete hides the dialog,
 * and view calls are skipped once the view is detached.
 */
package com.calvalio.real.mvp;

import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.ErrorMessageUtils;
import com.calvalio.base.db.AccountDb;
import com.calvalio.base.model.CipherBaseResModel;
import com.calvalio.base.mvp.RequestCallback;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.real.model.RealNameResModel;

import com.google.gson.Gson;

public class RealNameCallback implements RequestCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final RealNameSubmitTask task;

    public RealNameCallback(RealNameSubmitTask realNameSubmitTask) {
        this.task = realNameSubmitTask;
    }

    @Override
    public void onSuccess(Object body) {
        if (!PatchProxy.proxy(new Object[]{body}, this, changeQuickRedirect, false, 6695, new Class[]{Object.class}, Void.TYPE).isSupported) {
            // handleResponse expects the body to be the raw JSON text of the reply.
            handleResponse((String) body);
        }
    }

    @Override
    public void onFailure(String msg, int code) {
        if (!PatchProxy.proxy(new Object[]{msg, new Integer(code)}, this, changeQuickRedirect, false, 6693, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            RealNameResModel realNameResModel = new RealNameResModel();
            // The transport message is shown as is, and the int code is stored as text, for
            // example 500 becomes "500". The dialog is not hidden here; onComplete does that.
            realNameResModel.custom_message = msg;
            realNameResModel.code = String.valueOf(code);
            if (this.task.presenter.isViewAttached()) {
                this.task.presenter.getView().showRealNameResult(realNameResModel);
            }
        }
    }

    @Override
    public void onComplete() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6694, new Class[0], Void.TYPE).isSupported && this.task.presenter.isViewAttached()) {
            this.task.presenter.getView().hideDialog();
        }
    }

    public void handleResponse(String response) {
        if (!PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 6692, new Class[]{String.class}, Void.TYPE).isSupported) {
            try {
                // Gson returns null for a null or empty response, so reading code below throws and
                // falls into the catch, which shows the fixed error model.
                RealNameResModel realNameResModel = new Gson().fromJson(response, RealNameResModel.class);
                if (TextUtils.equals("0", realNameResModel.code)) {
                    // The account is marked verified even when the view is detached, so the stored
                    // state does not depend on the screen still being shown.
                    AccountDb.getInstance().updateRealNameState(this.task.uid);
                    if (this.task.presenter.isViewAttached()) {
                        this.task.presenter.getView().onRealNameSuccess(realNameResModel);
                    }
                    return;
                }
                // -662 carrying cipher data: submit again with it
                if (TextUtils.equals(String.valueOf(-662), realNameResModel.code)) {
                    // The same body is parsed again for the cipher fields, and both cipher_key and
                    // hash must be non-empty. Otherwise the code falls through and, not being
                    // 60010, is shown as a result. This resubmission passes retry count 0.
                    CipherBaseResModel cipherModel = new Gson().fromJson(response, CipherBaseResModel.class);
                    if (cipherModel != null && !TextUtils.isEmpty(cipherModel.cipher_key) && !TextUtils.isEmpty(cipherModel.hash)) {
                        this.task.presenter.submitRealName(this.task.uid, this.task.realName, this.task.idCard, this.task.securityService, cipherModel, 0, this.task.activity);
                        return;
                    }
                }
                // 60010: retry once without cipher data
                if (TextUtils.equals(String.valueOf(60010), realNameResModel.code) && this.task.retryCount < 1) {
                    this.task.presenter.submitRealName(this.task.uid, this.task.realName, this.task.idCard, this.task.securityService, null, this.task.retryCount + 1, this.task.activity);
                    return;
                }
                // The displayed text is derived from server_message, message and code before the
                // model reaches the view.
                realNameResModel.custom_message = ErrorMessageUtils.getCustomMessage(realNameResModel.server_message, realNameResModel.message, realNameResModel.code);
                if (this.task.presenter.isViewAttached()) {
                    this.task.presenter.getView().showRealNameResult(realNameResModel);
                }
            } catch (Throwable th) {
                // Any throwable, including parse errors and errors in the branches above, is
                // logged and replaced by a model with code -11 and a fixed message.
                UserInfoUtils.logExData("real_name", th);
                RealNameResModel errorModel = new RealNameResModel();
                errorModel.custom_message = "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u91cd\u8bd5";
                errorModel.code = String.valueOf(-11);
                if (this.task.presenter.isViewAttached()) {
                    this.task.presenter.getView().showRealNameResult(errorModel);
                }
            }
        }
    }
}
