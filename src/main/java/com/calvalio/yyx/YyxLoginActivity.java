/*
 * Logs in without any user input as soon as the screen's events are set up, then closes.
 * setPresenter creates the LoginPresenter and attaches this screen as its view. initEvent hides
 * the dialog and calls requestLogin, which asks the presenter to log in. The outcome arrives
 * through the LoginView callbacks: failure records the event, shows a message and closes this
 * screen, while success records it, calls finishAll, stores the user info and notifies the route
 * service.
 */
package com.calvalio.yyx;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.toast.ToastUtils;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.yyx.mvp.LoginView;
import com.calvalio.yyx.mvp.LoginPresenter;

/**
 * 单纯登录页
 */
public class YyxLoginActivity extends BaseActivity<LoginPresenter> implements LoginView {
    public static ChangeQuickRedirect changeQuickRedirect;
    public UserInfoService userInfoService;
    public RouteProcessService routeService;

    /**
     * <p>去请求登录</p>
     */
    public final void requestLogin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7301, new Class[0], void.class).isSupported) {
            return;
        }
        // Relies on setPresenter having run first, since mPresenter is dereferenced here.
        mPresenter.login();
    }

    /**
     * The silent login failed: it is recorded and shown, and the screen closes.
     */
    @Override
    public void onLoginFailed(UserInfoModel model) {
        // Status "0" marks failure, and custom_message is both logged and shown; model must be
        // non-null.
        logData("session_change", "bl_oauth_login", "0", model, model.code, model.custom_message);
        ToastUtils.showToast(model.custom_message);
        finish();
    }

    @Override
    public void onLoginSuccess(UserInfoModel model) {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 7302, new Class[]{UserInfoModel.class}, void.class).isSupported) {
            return;
        }
        logData("session_change", "bl_oauth_login", "1", model,model.code, model.message);
        // Success calls finishAll where failure calls only finish, and the user info is saved
        // after that.
        finishAll();
        userInfoService.setUserInfo(model);
        routeService.notifyFinish();
    }

    @Override
    public void initView() {}

    @Override
    public void initTitle() {}

    @Override
    public void initEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7300, new Class[0], void.class).isSupported) {
            return;
        }
        hideDialog();
        requestLogin();
    }

    @Override
    public int initLayout() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7299, new Class[0], int.class);
        if(result.isSupported) return (int) result.result;
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_yyx");
    }
    @Override
    public void setPresenter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7304, new Class[0], void.class).isSupported) {
            return;
        }
        mPresenter = new LoginPresenter();
        mPresenter.attachView(this);
    }
}
