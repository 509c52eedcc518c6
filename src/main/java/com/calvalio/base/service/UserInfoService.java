/*
 * Shared holder of the current account; UserInfoServiceImpl backs it with AccountDb.
 */
package com.calvalio.base.service;

import com.calvalio.base.model.UserInfoModel;

/**
 * The logged-in account as the SDK's screens share it while the game runs.
 */
public interface UserInfoService {

    UserInfoModel getUserInfo();

    void setUserInfo(UserInfoModel userInfo);
}
