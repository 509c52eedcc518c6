package com.calvalio.real.mvp;

import android.app.Activity;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.model.CipherBaseResModel;
import com.calvalio.base.service.ISecurityService;

/**
 * Holds the inputs of one submission. The callback reads them back to submit again, either with
 * new cipher data or with a higher retry count.
 */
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
     * Number of 60010 retries already made. The callback retries only while this is below 1.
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

    @Override
    public native void run();
}
