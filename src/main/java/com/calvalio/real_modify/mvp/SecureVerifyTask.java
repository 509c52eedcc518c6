package com.calvalio.real_modify.mvp;

import android.app.Activity;

import com.calvalio.base.model.CipherBaseResModel;
import com.calvalio.base.service.ISecurityService;
import com.calvalio.real_modify.model.RealNameResModel;

import java.util.Map;

/**
 * Holds the inputs for one verification attempt. VerifyResponseCallback reuses uid, realName,
 * idCard, securityService and activity when it calls presenter.submitUpdate again.
 */
public class SecureVerifyTask implements Runnable {

    public final RealNamePresenter presenter;

    public final CipherBaseResModel cipherModel;

    public final ISecurityService securityService;

    public final String idCard;

    public final Activity activity;

    public final String uid;

    public final String realName;

    /**
     * Attempt counter. A 60010 reply leads to another call only while this is below 1.
     */
    public final int retryCount;

    public SecureVerifyTask(
            RealNamePresenter presenter,
            CipherBaseResModel cipherModel,
            ISecurityService securityService,
            String idCard,
            Activity activity,
            String uid,
            String realName,
            int retryCount
    ) {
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
     * Builds the body, signs it when a cipher is given, and sends it; VerifyResponseCallback takes the
     * reply. A failure before the request goes out is reported on the view.
     */
    @Override
    public void run() {
        Map<String, Object> params;
        try {
            params = RealNamePresenter.createRequestParams(presenter, uid, realName, idCard);
        } catch (Exception e) {
            activity.runOnUiThread(new ErrorNotifier(this, networkError()));
            return;
        }
        if (cipherModel != null) {
            try {
                securityService.applyCipher(params, cipherModel);
            } catch (Exception e) {
                activity.runOnUiThread(new FailureNotifier(this, networkError()));
                return;
            }
        }
        try {
            RealNamePresenter.getInteractor(presenter).request(params, new VerifyResponseCallback(this));
        } catch (RuntimeException e) {
            activity.runOnUiThread(new SuccessNotifier(this, networkError()));
        }
    }

    private static RealNameResModel networkError() {
        RealNameResModel model = new RealNameResModel();
        model.custom_message = "网络异常，请重试";
        model.code = String.valueOf(-11);
        return model;
    }
}
