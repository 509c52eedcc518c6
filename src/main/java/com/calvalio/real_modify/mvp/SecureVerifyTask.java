package com.calvalio.real_modify.mvp;

import android.app.Activity;

import com.calvalio.base.model.CipherBaseResModel;
import com.calvalio.base.service.ISecurityService;

/**
 * Holds the inputs for one verification attempt. VerifyResponseCallback reuses uid, realName,
 * idCard, securityService and activity when it calls presenter.a again.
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

    @Override
    public native void run();
}
