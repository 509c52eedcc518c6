/*
 * Carries one real-name submission off the UI thread. It builds the request map, applies the
 * cipher through the security service when one is given, and sends the map through the presenter's
 * RealNameParams. RealNameCallback reads its final fields to resubmit with the same inputs. Each
 * failure before or while sending posts a UI runnable with a code -11 model, which shows that
 * result and hides the dialog.
 */
package com.calvalio.real.mvp;

import android.app.Activity;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.model.CipherBaseResModel;
import com.calvalio.base.service.ISecurityService;
import com.calvalio.real.model.RealNameResModel;

import java.util.Map;

public class RealNameSubmitTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final RealNamePresenter presenter;
    public final CipherBaseResModel cipherModel;
    public final ISecurityService securityService;
    public final String idCard;
    public final Activity activity;
    public final String uid;
    public final String realName;
    /**
     * Counts 60010 retries; RealNameCallback allows only one.
     */
    public final int retryCount;

    public RealNameSubmitTask(RealNamePresenter presenter, CipherBaseResModel cipherModel, ISecurityService securityService, String idCard, Activity activity, String uid, String realName, int retryCount) {
        this.presenter = presenter;
        this.cipherModel = cipherModel;
        this.securityService = securityService;
        this.idCard = idCard;
        this.activity = activity;
        this.uid = uid;
        this.realName = realName;
        this.retryCount = retryCount;
    }

    /**
     * Builds the body, signs it when a cipher is given, and sends it; RealNameCallback takes the
     * reply. A failure before the request goes out is reported on the view.
     */
    @Override
    public void run() {
        Map<String, Object> params;
        try {
            params = RealNamePresenter.requestMapOf(presenter, uid, realName, idCard);
        } catch (Exception e) {
            activity.runOnUiThread(new ErrorUiRunnable(this, networkError()));
            return;
        }
        if (cipherModel != null) {
            try {
                // applyCipher receives the same map object that is sent next, so any change it
                // makes to the map goes into the request.
                securityService.applyCipher(params, cipherModel);
            } catch (Exception e) {
                activity.runOnUiThread(new FailureUiRunnable(this, networkError()));
                return;
            }
        }
        try {
            // Only a RuntimeException thrown here is caught. Replies, whether success or failure,
            // reach RealNameCallback.
            RealNamePresenter.paramsOf(presenter).request(params, new RealNameCallback(this));
        } catch (RuntimeException e) {
            activity.runOnUiThread(new SuccessUiRunnable(this, networkError()));
        }
    }

    /**
     * Builds a new model on each call, so no two runnables share one instance.
     */
    private static RealNameResModel networkError() {
        RealNameResModel model = new RealNameResModel();
        model.custom_message = "网络异常，请重试";
        model.code = String.valueOf(-11);
        return model;
    }
}
