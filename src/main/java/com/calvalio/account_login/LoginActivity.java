/*
 * Builds the password login screen on top of BaseActivity's fixed start-up order. The layout and
 * the views are looked up by resource name, the presenter is attached as this view, and clicks
 * hand the typed text and the injected security service to the presenter. The presenter's result
 * comes back through the LoginView methods: success goes to the game and closes the screen,
 * failure shows a toast.
 */
package com.calvalio.account_login;

import android.os.Bundle;
import android.widget.EditText;

import com.base.commonlib.callback.CallbackManager;
import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.calvalio.account_login.mvp.LoginPresenter;
import com.calvalio.account_login.mvp.LoginView;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.ISecurityService;
import com.calvalio.base.utils.ResourceUtil;

/**
 * The SDK's account and password login screen. A successful login goes to the game callback
 * under "key_login" and closes the screen; "forgot password" opens the screen that resets it.
 */
public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginView {

    /**
     * Public so the generated injector can set it; BaseActivity's onCreate runs the injection
     * before initEvent, which uses it.
     */
    public ISecurityService securityService;
    private EditText account;
    private EditText password;

    @Override
    public int initLayout() {
        // Resources are found by name at run time, so the layout must exist under this name in the
        // host app.
        return ResourceUtil.getLayoutId(this, "gsc_activity_account_login");
    }

    @Override
    public void initView() {
        account = findViewById(ResourceUtil.getId(this, "et_gsc_account"));
        password = findViewById(ResourceUtil.getId(this, "et_gsc_pwd"));
    }

    @Override
    public void setPresenter() {
        // The view must be attached here, because initEvent comes after this step and the
        // presenter reports back to this view.
        mPresenter = new LoginPresenter();
        mPresenter.attachView(this);
    }

    @Override
    public void initTitle() {
    }

    @Override
    public void initEvent() {
        // The text is read when the button is clicked, not when the screen is set up, so it holds
        // what the user typed.
        findViewById(ResourceUtil.getId(this, "tv_gsc_login")).setOnClickListener(v -> mPresenter.login(
                account.getText().toString(), password.getText().toString(), securityService, null, 0, this));
        // The route path opens the reset screen with this activity as the starting context.
        findViewById(ResourceUtil.getId(this, "tv_gsc_forgot_pwd")).setOnClickListener(v ->
                Router.getInstance().build("/gsc_pwd_forgot_library/ForgotPwdActivity").navigation(this));
    }

    @Override
    public void onLoginSuccess(UserInfoModel userInfo) {
        Bundle data = new Bundle();
        data.putParcelable("model", userInfo);
        // A callback must already be registered with CallbackManager, because getCallback's result
        // is used without a check.
        CallbackManager.getInstance().getCallback().callback("key_login", data);
        finish();
    }

    @Override
    public void onLoginFailed(UserInfoModel userInfo) {
        // Shows the failure text the result carries in custom_message.
        ToastUtils.showToast(userInfo.custom_message);
    }
}
