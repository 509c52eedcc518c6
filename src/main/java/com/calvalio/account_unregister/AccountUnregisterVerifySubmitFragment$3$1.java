/*
 * Handles the human check's answer on the main thread. A passed check stores the parsed model in
 * the fragment and requests the code with its fields. Any other answer is handed to the error
 * step.
 */
package com.calvalio.account_unregister;

import android.os.Bundle;

import com.calvalio.base.model.CaptchaH5Model;
import com.google.gson.Gson;

/**
 * A passed check ("captcha_result") asks for the code; anything else shows the check's error.
 */
public class AccountUnregisterVerifySubmitFragment$3$1 implements Runnable {
    /**
     * Gives access to the fragment through the callback that posted this task.
     */
    public final AccountUnregisterVerifySubmitFragment$3 captchaCallback;
    private final Bundle bundle;

    public AccountUnregisterVerifySubmitFragment$3$1(AccountUnregisterVerifySubmitFragment$3 parent, Bundle bundle) {
        this.captchaCallback = parent;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        AccountUnregisterVerifySubmitFragment fragment = captchaCallback.fragment;
        // The dialog may have closed while the task waited; then the answer is dropped.
        if (fragment.getDialog() == null || !fragment.getDialog().isShowing()) {
            return;
        }
        // Parses "captcha_result"; a missing bundle is treated like a failed check.
        CaptchaH5Model captcha = bundle == null ? null
                : new Gson().fromJson(bundle.getString("captcha_result"), CaptchaH5Model.class);
        // Only the exact result "success" passes; null or any other text goes to the error step.
        if (captcha == null || !"success".equals(captcha.result)) {
            new AccountUnregisterVerifySubmitFragment$3$1$1(this).run();
            return;
        }
        // The model is kept before getCode, so the fragment has the check's fields later on.
        fragment.captchaH5Model = captcha;
        fragment.getCode(captcha.captcha_key, captcha.validate, captcha.random, captcha.scene, captcha.result,
                captcha.lotversion);
    }
}
