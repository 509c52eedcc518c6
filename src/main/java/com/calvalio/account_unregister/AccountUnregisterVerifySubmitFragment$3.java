/*
 * Receives the check's result bundle from CallbackManager and posts the handling to the activity's
 * UI thread.
 */
package com.calvalio.account_unregister;

import android.os.Bundle;

import com.base.commonlib.callback.CallbackManager;

/**
 * The human check's answer for the verify dialog; it is read on the main thread.
 */
public class AccountUnregisterVerifySubmitFragment$3 implements CallbackManager.DataCallback {
    public final AccountUnregisterVerifySubmitFragment fragment;

    public AccountUnregisterVerifySubmitFragment$3(AccountUnregisterVerifySubmitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(Bundle bundle) {
        // With no activity the fragment is detached, and the result is dropped.
        if (fragment.getActivity() != null) {
            // The bundle goes to the task unchanged, and the task reads it later on the UI thread.
            fragment.getActivity().runOnUiThread(new AccountUnregisterVerifySubmitFragment$3$1(this, bundle));
        }
    }
}
