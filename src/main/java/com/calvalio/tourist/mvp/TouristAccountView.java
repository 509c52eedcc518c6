/*
 * The callbacks the guest-upgrade presenter reports to its screen: control of the loading dialog,
 * SMS results, and the bound account or its failure.
 */
package com.calvalio.tourist.mvp;

import android.content.Context;

import com.calvalio.base.model.UserInfoModel;
import com.calvalio.pwd_forgot.model.SmsResModel;

public interface TouristAccountView {

    Context getContext();

    void showDialog();

    void hideDialog();

    void onSmsSent(SmsResModel model);

    void onSmsFailed(SmsResModel model);

    void onUserInfoLoaded(UserInfoModel model);

    void onUserInfoFailed(UserInfoModel model);
}
