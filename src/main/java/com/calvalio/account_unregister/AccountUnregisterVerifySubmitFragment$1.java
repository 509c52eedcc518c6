/*
 * Handles the reply to the verification code request sent by the fragment's getCode, but only
 * while that fragment's dialog is still showing. A reply with a non-empty captcha key is saved as
 * the fragment's codeResModel, which the unregister application later sends back, and it starts
 * the 60-second resend countdown. A failure only shows a toast.
 */
package com.calvalio.account_unregister;

import android.text.TextUtils;
import android.widget.Toast;

import com.calvalio.account_unregister.model.AccountUnregisterCodeResModel;
import com.calvalio.base.mvp.RequestCallback;

/**
 * Handles the result of the verification code request.
 */
public class AccountUnregisterVerifySubmitFragment$1
        implements RequestCallback<AccountUnregisterCodeResModel>
{
    private final AccountUnregisterVerifySubmitFragment fragment;

    public AccountUnregisterVerifySubmitFragment$1(AccountUnregisterVerifySubmitFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(AccountUnregisterCodeResModel result) {
        // Replies that arrive after the dialog has closed are dropped, so no countdown starts on a
        // dismissed fragment.
        if (this.fragment.getDialog() == null || !this.fragment.getDialog().isShowing() || result == null) {
            return;
        }
        if (result.data == null || TextUtils.isEmpty(result.data.captcha_key)) {
            return;
        }

        fragment.codeResModel = result;
        this.fragment.cdTimer.start();
    }

    @Override
    public void onFailure(String errorMsg, int errorCode) {
        if (this.fragment.getDialog() == null || !this.fragment.getDialog().isShowing()) {
            return;
        }
        if (fragment.getDialog().getContext() != null) {
            Toast.makeText(fragment.getDialog().getContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onComplete() {

    }
}
