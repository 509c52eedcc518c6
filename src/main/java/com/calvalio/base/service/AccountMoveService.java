/*
 * Removes guest accounts by deleting every AccountDb row stored with
 * UserInfoUtils.TOURIST_LOGIN_TYPE, whether logged in or not.
 */
package com.calvalio.base.service;

import android.content.Context;

import com.calvalio.base.db.AccountDb;
import com.calvalio.base.utils.UserInfoUtils;

public class AccountMoveService implements IAccountMoveService {

    @Override
    public void clearTourist(Context context) {
        AccountDb.getInstance().removeAccounts(UserInfoUtils.TOURIST_LOGIN_TYPE);
    }
}
