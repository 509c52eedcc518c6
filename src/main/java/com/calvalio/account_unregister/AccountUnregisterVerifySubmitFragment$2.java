/*
 * Handles the reply to the unregister application sent by the fragment's unRegisterApply. On
 * either outcome it first hides the loading bar that was shown before sending. A reply with data
 * closes this dialog and opens the ending dialog through the router, passing the whole reply as a
 * parcelable argument. A reply without data, or a failure, leaves the dialog open and shows a
 * toast so the user can retry.
 */
package com.calvalio.account_unregister;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;
import android.widget.Toast;

import com.base.router.launcher.Router;
import com.calvalio.account_unregister.model.AccountUnregisterApplyResModel;
import com.calvalio.base.mvp.RequestCallback;
import com.calvalio.base.utils.CommonUtils;

/**
 * Handles the result of the unregister application.
 */
public class AccountUnregisterVerifySubmitFragment$2
        implements RequestCallback<AccountUnregisterApplyResModel>
{
    private final AccountUnregisterVerifySubmitFragment fragment;

    public AccountUnregisterVerifySubmitFragment$2(AccountUnregisterVerifySubmitFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(AccountUnregisterApplyResModel result) {
        this.fragment.loadingPb.setVisibility(View.GONE);
        if (result == null || result.data == null) {
            if (this.fragment.getDialog() != null) {
                Toast.makeText(this.fragment.getDialog().getContext(), "接口异常，请重试", Toast.LENGTH_SHORT).show();
            }
        } else {
            // This dialog is dismissed before the ending one is built, and
            // dismissAllowingStateLoss avoids an exception if the activity state was already
            // saved.
            this.fragment.dismissAllowingStateLoss();
            final DialogFragment fragment = (DialogFragment) Router.getInstance()
                    .build("/gsc_account_unregister_library/AccountUnregisterEndingFragment")
                    .withParcelable("account_unregister_apply_model", result)
                    .navigation();
            // The ending dialog is shown on whichever activity is current when the reply arrives.
            // If there is none, it is built but never shown.
            Activity activity = CommonUtils.getCurrentActivity();
            if (activity != null) {
                fragment.show(activity.getFragmentManager(), "/gsc_account_unregister_library/AccountUnregisterEndingFragment");
            }
        }
    }

    @Override
    public void onFailure(String errorMsg, int errorCode) {
        this.fragment.loadingPb.setVisibility(View.GONE);
        if (this.fragment.getDialog() != null) {
            Toast.makeText(this.fragment.getDialog().getContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onComplete() {

    }
}
