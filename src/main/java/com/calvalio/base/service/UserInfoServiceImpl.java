/*
 * A lazy in-memory cache of the account, guarded by this object's lock.
 */
package com.calvalio.base.service;

import com.calvalio.base.db.AccountDb;
import com.calvalio.base.model.UserInfoModel;

/**
 * Holds the logged-in account, read from the stored accounts until a screen sets it.
 */
public class UserInfoServiceImpl implements UserInfoService {

    private UserInfoModel userInfo;

    @Override
    public synchronized UserInfoModel getUserInfo() {
        // While nothing is cached and no account is logged in, each call reads AccountDb again;
        // setUserInfo(null) brings back this lazy read.
        if (userInfo == null) {
            userInfo = AccountDb.getInstance().getLoginUser();
        }
        return userInfo;
    }

    @Override
    public synchronized void setUserInfo(UserInfoModel userInfo) {
        this.userInfo = userInfo;
    }
}
