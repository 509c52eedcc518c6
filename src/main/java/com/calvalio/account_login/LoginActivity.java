package com.calvalio.account_login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import com.base.commonlib.callback.CallbackManager;
import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.calvalio.account_login.mvp.LoginPresenter;
import com.calvalio.account_login.mvp.LoginView;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.ISecurityService;
import com.calvalio.base.utils.ResourceUtil;

/**
 * The SDK's account and password login screen. A successful login goes to the game callback
 * under "key_login" and closes the screen.
 */
public class LoginActivity extends Activity implements LoginView {

    public ISecurityService securityService;
    LoginPresenter presenter;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Router.getInstance().inject(this);
        setContentView(ResourceUtil.getLayoutId(this, "gsc_activity_account_login"));
        EditText account = findViewById(ResourceUtil.getId(this, "et_gsc_account"));
        EditText password = findViewById(ResourceUtil.getId(this, "et_gsc_pwd"));
        presenter = new LoginPresenter();
        presenter.attachView(this);
        findViewById(ResourceUtil.getId(this, "tv_gsc_login")).setOnClickListener(v -> presenter.login(
                account.getText().toString(), password.getText().toString(), securityService, null, 0, this));
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        hideDialog();
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showDialog() {
        if (dialog == null) {
            dialog = ProgressDialog.show(this, null, null, true, false);
        }
    }

    @Override
    public void hideDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onLoginSuccess(UserInfoModel userInfo) {
        Bundle data = new Bundle();
        data.putParcelable("model", userInfo);
        CallbackManager.getInstance().getCallback().callback("key_login", data);
        finish();
    }

    @Override
    public void onLoginFailed(UserInfoModel userInfo) {
        ToastUtils.showToast(userInfo.custom_message);
    }
}
