/*
 * Runs the change-password flow against PwdModifyPresenter. A send builds a signed code request
 * for the target (mobile, else e-mail) and keeps its sign and timestamp. Submit sends the old and
 * new passwords and the code together with that same sign and timestamp. Results come back through
 * the PwdModifyView callbacks, which show a toast and close the screen on success.
 */
package com.calvalio.pwd_modify;

import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.service.ISecurityService;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.pwd_forgot.model.SmsResModel;
import com.calvalio.pwd_modify.mvp.PwdModifyPresenter;
import com.calvalio.pwd_modify.mvp.PwdModifyView;
import com.calvalio.pwd_modify.mvp.model.ModifyPwdResModel;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * Change password: a code goes to the account's bound mobile, or its e-mail when it has no
 * mobile; the old password, the new one and the code change it.
 */
public class ModifyPwdSelectActivity extends BaseActivity<PwdModifyPresenter> implements PwdModifyView {

    /**
     * Set by the router injector from intent extras before initView runs.
     */
    public String uid;
    public String mobile;
    public String email;
    public ISecurityService securityService;
    private EditText oldPwdInput;
    private EditText newPwdInput;
    private EditText codeInput;
    /** The sign and timestamp of the code request; the change is sent with them. */
    private String sign;
    /**
     * Seconds, held as a string; null until the first send.
     */
    private String timestamp;

    @Override
    public int initLayout() {
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_pwd_modify");
    }

    @Override
    public void initView() {
        oldPwdInput = findViewById(ResourceUtil.getId(mContext, "et_gsc_modify_old_pwd"));
        newPwdInput = findViewById(ResourceUtil.getId(mContext, "et_gsc_modify_new_pwd"));
        codeInput = findViewById(ResourceUtil.getId(mContext, "et_gsc_modify_code"));
        ((TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_modify_target"))).setText(target());
    }

    @Override
    public void setPresenter() {
        mPresenter = new PwdModifyPresenter();
        mPresenter.attachView(this);
    }

    @Override
    public void initTitle() {
    }

    @Override
    public void initEvent() {
        findViewById(ResourceUtil.getId(mContext, "tv_gsc_modify_send")).setOnClickListener(clickListener);
        findViewById(ResourceUtil.getId(mContext, "tv_gsc_modify_submit")).setOnClickListener(clickListener);
    }

    private String target() {
        // An empty or null mobile falls back to email, so with neither set the target is null.
        return TextUtils.isEmpty(mobile) ? email : mobile;
    }

    @Override
    public void onCustomClicks(View v) {
        if (v.getId() == ResourceUtil.getId(mContext, "tv_gsc_modify_send")) {
            // A new nonce for every send; it goes only with the code request and is not kept.
            String nonce = UUID.randomUUID().toString();
            // Whole seconds, so 12345678 ms becomes 12345.
            timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            // Target, timestamp and nonce are joined with no separator, so x, 12 and n are hashed
            // as x12n.
            sign = sha256(target() + timestamp + nonce);
            showDialog();
            // Country code 86, the device's ANDROID_ID and the package name go with every code
            // request.
            mPresenter.requestSmsCode(target(), "86", sign, timestamp, nonce,
                    Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID), getPackageName(), "");
        } else {
            // Submit with no earlier send passes null for sign and timestamp; the code is trimmed
            // and the passwords are not.
            mPresenter.modifyPwd(target(), oldPwdInput.getText().toString(), newPwdInput.getText().toString(), sign,
                    timestamp, codeInput.getText().toString().trim(), securityService, null, 0, this);
        }
    }

    /**
     * The request's sign: SHA-256 in hex of the target, the timestamp and the nonce.
     */
    static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            // Hashes the UTF-8 bytes; the 32-byte digest gives 64 lower-case hex characters.
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // SHA-256 is required on every Java platform, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onSmsCodeSuccess(SmsResModel model) {
        ToastUtils.showToast(getString(ResourceUtil.getStringId(mContext, "gsc_string_sms_sent")));
    }

    @Override
    public void onSmsCodeFailure(SmsResModel model) {
        ToastUtils.showToast(model.custom_message);
    }

    @Override
    public void onModifyPwdSuccess(ModifyPwdResModel model) {
        ToastUtils.showToast(getString(ResourceUtil.getStringId(mContext, "gsc_string_pwd_modified")));
        // Only this screen closes after a successful change.
        finish();
    }

    @Override
    public void onModifyPwdFailure(ModifyPwdResModel model) {
        ToastUtils.showToast(model.custom_message);
    }
}
