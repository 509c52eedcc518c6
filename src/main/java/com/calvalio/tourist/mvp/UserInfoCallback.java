/*
 * Handles the reply to the phone bind request. For any parsed reply it first copies code and
 * messages into the userInfo it was given. On code 0 it saves that account when uid and access_key
 * are set, asks the AccountMove service to clear the guest data and passes userInfo to
 * onUserInfoLoaded. Other codes send the parsed model to onUserInfoFailed, and transport or parse
 * errors send a new one. onComplete hides the dialog bindPhone showed.
 */
package com.calvalio.tourist.mvp;

import android.text.TextUtils;

import com.base.router.launcher.Router;
import com.calvalio.base.ErrorMessageUtils;
import com.calvalio.base.db.AccountDb;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.RequestCallback;
import com.calvalio.base.service.IAccountMoveService;
import com.calvalio.base.utils.UserInfoUtils;

import com.google.gson.Gson;

/**
 * 用户信息回调
 */
public class UserInfoCallback implements RequestCallback {

    public final TouristAccountPresenter presenter;
    public final UserInfoModel userInfo;

    public UserInfoCallback(TouristAccountPresenter presenter, UserInfoModel userInfo) {
        this.presenter = presenter;
        this.userInfo = userInfo;
    }

    @Override
    public void onSuccess(Object body) {
        parseUserInfo((String) body);
    }

    @Override
    public void onFailure(String msg, int code) {
        UserInfoModel model = new UserInfoModel();
        model.custom_message = msg;
        model.code = String.valueOf(code);
        if (presenter.isViewAttached()) {
            presenter.getView().onUserInfoFailed(model);
        }
    }

    @Override
    public void onComplete() {
        if (presenter.isViewAttached()) {
            presenter.getView().hideDialog();
        }
    }

    public void parseUserInfo(String response) {
        try {
            UserInfoModel model = new Gson().fromJson(response, UserInfoModel.class);
            // Written even when the code is not 0, so the caller's userInfo keeps the last reply's
            // code and messages.
            userInfo.code = model.code;
            userInfo.message = model.message;
            userInfo.custom_message = ErrorMessageUtils.getCustomMessage(model.server_message, model.message, model.code);

            if (TextUtils.equals("0", model.code)) {
                // Only code and messages come from the reply, so uid and access_key must already
                // be set on the userInfo passed in for the save to happen.
                if (TouristAccountPresenter.checkUserInfoComplete(presenter, userInfo)) {
                    AccountDb.getInstance().saveAccount(userInfo.uid,
                            "2", userInfo.uid, userInfo.copy());
                }
                try {
                    IAccountMoveService moveService = (IAccountMoveService) Router.getInstance().
                            build("/gsc_android_library/AccountMove").navigation();
                    // Runs even when nothing was saved; any failure here is swallowed, so
                    // onUserInfoLoaded below still runs.
                    moveService.clearTourist(presenter.getView().getContext());
                } catch (Throwable tr) {
                    // 异常不产生任何回传结果
                }
                if (presenter.isViewAttached()) {
                    presenter.getView().onUserInfoLoaded(userInfo);
                }
            } else {
                model.custom_message = ErrorMessageUtils.getCustomMessage(model.server_message, model.message, model.code);
                if (presenter.isViewAttached()) {
                    presenter.getView().onUserInfoFailed(model);
                }
            }
        } catch (Throwable tr) {
            UserInfoUtils.logExData("tourist_login", tr);
            UserInfoModel model = new UserInfoModel();
            // Same fixed message and code -11 as the presenter's SMS parse failure.
            model.custom_message = "网络异常，请重试";
            model.code = String.valueOf(-11);
            if (presenter.isViewAttached()) {
                presenter.getView().onUserInfoFailed(model);
            }
        }
    }
}
