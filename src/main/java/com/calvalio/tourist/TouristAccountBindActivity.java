/*
 * The last step of the guest upgrade. The phone, country code, captcha key and account arrive as
 * extras from the step that sent the code. The bind button passes them, with the typed code, to
 * TouristAccountPresenter.bindPhone, and the presenter reports back through the TouristAccountView
 * hooks. On success the running route chain is cancelled and login goes on with the bound account.
 * On failure a toast is shown and the form stays open.
 */
package com.calvalio.tourist;

import android.widget.EditText;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.pwd_forgot.model.SmsResModel;
import com.calvalio.tourist.mvp.TouristAccountPresenter;
import com.calvalio.tourist.mvp.TouristAccountView;

/**
 * The guest enters the code sent to the phone; the bound account goes to the game.
 */
public class TouristAccountBindActivity extends BaseActivity<TouristAccountPresenter> implements TouristAccountView {

    public String mobile;
    public String countryCode;
    public String captchaKey;
    public UserInfoModel userInfo;
    private EditText codeEdit;

    @Override
    public int initLayout() {
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_apple_sms_no_three");
    }

    @Override
    public void initView() {
        // The opener must set these extras; the bind click reads userInfo.access_key.
        mobile = getIntent().getStringExtra("mobile");
        countryCode = getIntent().getStringExtra("country_code");
        captchaKey = getIntent().getStringExtra("captcha_key");
        userInfo = getIntent().getParcelableExtra("model");
        codeEdit = findViewById(ResourceUtil.getId(mContext, "et_gsc_code"));
        ((TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_phone_tip"))).setText(
                getString(ResourceUtil.getStringId(mContext, "gsc_string_sms_phone_tip")) + countryCode + " " + mobile);
    }

    @Override
    public void setPresenter() {
        mPresenter = new TouristAccountPresenter();
        mPresenter.attachView(this);
    }

    @Override
    public void initTitle() {
        ((TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_title")))
                .setText(ResourceUtil.getStringId(mContext, "gsc_string_account_upgrade"));
    }

    @Override
    public void initEvent() {
        // The code is trimmed; both the account's access_key and the account itself are passed,
        // and the 0 is passed as it stands.
        findViewById(ResourceUtil.getId(mContext, "tv_gsc_bind")).setOnClickListener(v -> mPresenter.bindPhone(
                userInfo.access_key, mobile, countryCode, captchaKey, codeEdit.getText().toString().trim(), userInfo, 0));
    }

    /**
     * The running route chain is told to cancel, not to finish, before the bound account is handed
     * to callbackGameLogin.
     */
    @Override
    public void onUserInfoLoaded(UserInfoModel model) {
        ((RouteProcessService) Router.getInstance().build("/gsc_base/RouteProcessService").navigation()).notifyCancel();
        callbackGameLogin(model);
    }

    @Override
    public void onUserInfoFailed(UserInfoModel model) {
        ToastUtils.showToast(model.custom_message);
    }

    /**
     * Both SMS hooks stay empty because this screen never requests a code; it only binds.
     */
    @Override
    public void onSmsSent(SmsResModel model) {
    }

    @Override
    public void onSmsFailed(SmsResModel model) {
    }
}
