/*
 * Lets the presenter show the protection rows or hide them.
 */
package com.calvalio.account_protect.mvp;

import com.calvalio.account_protect.mvp.modle.AccountProtectResModle;

public interface AccountProtectView {

    void showProtectInfo(AccountProtectResModle accountProtectResModle);

    void hideProtectItems(AccountProtectResModle accountProtectResModle);
}
