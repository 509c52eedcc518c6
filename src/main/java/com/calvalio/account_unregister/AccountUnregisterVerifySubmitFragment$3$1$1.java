/*
 * Runnable that shows a short retry toast on the dialog context of the fragment, which it reaches
 * through the parent's captchaCallback field.
 */
package com.calvalio.account_unregister;

import android.widget.Toast;

public class AccountUnregisterVerifySubmitFragment$3$1$1
        implements Runnable
{
    private final AccountUnregisterVerifySubmitFragment$3$1 parent;

    public AccountUnregisterVerifySubmitFragment$3$1$1(AccountUnregisterVerifySubmitFragment$3$1 parent)
    {
        this.parent = parent;
    }

    @Override
    public void run() {
        Toast.makeText(parent.captchaCallback.fragment.getDialog().getContext(), "验证异常请重试", Toast.LENGTH_SHORT).show();
    }
}
