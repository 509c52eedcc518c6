/*
 * Runs the forgot-password flow against ForgotPwdPresenter. Sending a code stores the target and
 * its type, and the reply's captcha_key is kept. From there, login by phone uses those three
 * values and the typed code. Resetting first checks the code, then the token from that check goes
 * with the new password in onCheckSmsSuccess. Results come back through the ForgotPwdView
 * callbacks, which show a toast on failure and close the screen on success.
 */
package com.calvalio.pwd_forgot;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.base.commonlib.callback.CallbackManager;
import com.base.commonlib.toast.ToastUtils;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.ISecurityService;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.pwd_forgot.model.CheckSmsModel;
import com.calvalio.pwd_forgot.model.ModifyPwdResModel;
import com.calvalio.pwd_forgot.model.SmsResModel;
import com.calvalio.pwd_forgot.mvp.ForgotPwdPresenter;
import com.calvalio.pwd_forgot.mvp.ForgotPwdView;

/**
 * Forgot password: a code goes to the account's phone or e-mail; with it the user either logs in
 * by phone or checks the code and sets a new password.
 */
public class ForgotPwdActivity extends BaseActivity<ForgotPwdPresenter> implements ForgotPwdView {
    /**
     * Every phone request goes out with this country code; the e-mail path has none.
     */
    private static final String COUNTRY_CODE = "86";

    public ISecurityService securityService;
    private EditText accountInput;
    private EditText codeInput;
    private EditText newPwdInput;
    /** The phone or e-mail the last code went to, its type and its captcha_key. */
    private String ticket;
    private String ticketType;
    /**
     * Null until a send succeeds in this activity instance, so a login or reset before that passes
     * null.
     */
    private String captchaKey;

    @Override
    public int initLayout() {
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_forgot_pwd");
    }

    @Override
    public void initView() {
        accountInput = findViewById(ResourceUtil.getId(mContext, "et_gsc_forgot_account"));
        codeInput = findViewById(ResourceUtil.getId(mContext, "et_gsc_forgot_code"));
        newPwdInput = findViewById(ResourceUtil.getId(mContext, "et_gsc_forgot_new_pwd"));
    }

    @Override
    public void setPresenter() {
        mPresenter = new ForgotPwdPresenter();
        mPresenter.attachView(this);
    }

    @Override
    public void initTitle() {
    }

    @Override
    public void initEvent() {
        // All three buttons share one listener; onCustomClicks tells them apart by view id.
        for (String id : new String[]{"tv_gsc_forgot_send", "tv_gsc_forgot_login", "tv_gsc_forgot_reset"}) {
            findViewById(ResourceUtil.getId(mContext, id)).setOnClickListener(clickListener);
        }
    }

    @Override
    public void onCustomClicks(View v) {
        // Both fields are read on every click, whether or not the branch uses them.
        String account = accountInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        if (v.getId() == ResourceUtil.getId(mContext, "tv_gsc_forgot_send")) {
            if (TextUtils.isEmpty(account)) {
                ToastUtils.showToast(getString(ResourceUtil.getStringId(mContext, "gsc_string_tip_account_input")));
            } else if (account.contains("@")) {
                // ticket and ticketType are set before the request, so they change even when the
                // send later fails.
                ticket = account;
                ticketType = "email";
                showDialog();
                mPresenter.sendEmailSmsCode(account, ticketType, "", "", "", "", "", "");
            } else {
                ticket = account;
                ticketType = "phone";
                mPresenter.sendPhoneSmsCode(account, COUNTRY_CODE, "");
            }
        } else if (v.getId() == ResourceUtil.getId(mContext, "tv_gsc_forgot_login")) {
            // Uses the ticket from the last send as the phone number, together with its captchaKey
            // and the typed code.
            mPresenter.loginByPhone(ticket, COUNTRY_CODE, captchaKey, code);
        } else if (mPresenter.validateSmsInput(code)) {
            // An empty new password stops the flow before any request; otherwise the code is
            // checked, and the reset itself continues in onCheckSmsSuccess.
            if (TextUtils.isEmpty(newPwdInput.getText())) {
                ToastUtils.showToast(getString(ResourceUtil.getStringId(mContext, "gsc_string_pwd_input")));
            } else {
                mPresenter.checkSmsCode(ticket, ticketType, captchaKey, code);
            }
        }
    }

    @Override
    public void onSendSmsSuccess(SmsResModel model) {
        // Kept for the following check or login; the code and captcha_key have to come from the
        // same send.
        captchaKey = model.captcha_key;
        ToastUtils.showToast(getString(ResourceUtil.getStringId(mContext, "gsc_string_sms_sent")));
    }

    @Override
    public void onSendSmsFailed(SmsResModel model) {
        ToastUtils.showToast(model.custom_message);
    }

    /**
     * The code is good: the new password goes with the token the check gave.
     */
    @Override
    public void onCheckSmsSuccess(CheckSmsModel model) {
        // The code and the new password are read from the fields again at this moment; the code is
        // trimmed and the password is not.
        mPresenter.resetPwd(ticket, ticketType, captchaKey, codeInput.getText().toString().trim(), model.token,
                newPwdInput.getText().toString(), securityService, this);
    }

    @Override
    public void onCheckSmsFailed(CheckSmsModel model) {
        ToastUtils.showToast(model.custom_message);
    }

    @Override
    public void onModifyPwdSuccess(ModifyPwdResModel model) {
        ToastUtils.showToast(getString(ResourceUtil.getStringId(mContext, "gsc_string_pwd_reset")));
        // Only this screen closes; the user goes back to logging in with the new password.
        finish();
    }

    @Override
    public void onModifyPwdFailed(ModifyPwdResModel model) {
        ToastUtils.showToast(model.custom_message);
    }

    /**
     * Logged in by phone: the game gets the login as from the login screen, and the SDK's screens
     * close.
     */
    @Override
    public void onLoginSuccess(UserInfoModel userInfo) {
        Bundle data = new Bundle();
        // The user info is passed under the key model, with the event key key_login.
        data.putParcelable("model", userInfo);
        CallbackManager.getInstance().getCallback().callback("key_login", data);
        finishAll();
    }

    @Override
    public void onLoginFailed(UserInfoModel userInfo) {
        ToastUtils.showToast(userInfo.custom_message);
    }
}
