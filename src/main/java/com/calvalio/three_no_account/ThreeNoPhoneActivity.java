/*
 * Screen for binding a safe phone to the account passed in the intent extra "model". It collects
 * the phone number and code and passes send and bind requests to ThreeNoPhonePresenter; results
 * come back through the ThreeNoPhoneView methods. A successful send stores the SmsResModel, whose
 * captcha_key goes with the bind, and starts a 60 second countdown that locks the get code button.
 * A failed send clears that result. A successful bind opens ThreeNoSuccessActivity with the
 * returned account, and a failed one shows its custom_message.
 */
package com.calvalio.three_no_account;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.area.CountryManager;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.utils.PopWindowUtils;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.pwd_forgot.model.SmsResModel;
import com.calvalio.three_no_account.mvp.ThreeNoPhonePresenter;
import com.calvalio.three_no_account.mvp.ThreeNoPhoneView;

/**
 * 三无账号绑定安全手机
 *
 */
public class ThreeNoPhoneActivity extends BaseActivity<ThreeNoPhonePresenter> implements ThreeNoPhoneView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TextView titleText, countryCodeView, getCodeView, bindButton;
    public EditText phoneEditText, codeEditText;
    public ImageView backButton, clearPhoneButton, clearCodeButton;
    public LinearLayout titleLayout;
    public RelativeLayout countryLayout;

    /**
     * Index into CountryManager's country list. It starts at 0 to match the default that
     * updateCountryCode shows, and CountryPickListener changes it.
     */
    public int countryIndex = 0;
    /**
     * Last successful SMS result. It is null before any send and after a failed one; in both cases
     * a bind sends an empty captcha key.
     */
    public SmsResModel smsResult;
    /**
     * Account read from the intent. It is null when the "model" extra is missing.
     */
    public UserInfoModel userInfo;

    /**
     * Gives CountryPickListener access to mContext through the activity.
     */
    public static Context getContext(ThreeNoPhoneActivity activity) {
        return activity.mContext;
    }

    /**
     * Binds the views and takes the account ("model") whose phone is bound.
     */
    @Override
    public void initView() {
        titleLayout = findViewById(ResourceUtil.getId(mContext, "ll_gsc_title_bar"));
        titleText = findViewById(ResourceUtil.getId(mContext, "tv_gsc_title"));
        backButton = findViewById(ResourceUtil.getId(mContext, "iv_gsc_title_back"));
        countryLayout = findViewById(ResourceUtil.getId(mContext, "rl_gsc_country"));
        countryCodeView = findViewById(ResourceUtil.getId(mContext, "tv_gsc_country_code"));
        phoneEditText = findViewById(ResourceUtil.getId(mContext, "et_gsc_phone"));
        clearPhoneButton = findViewById(ResourceUtil.getId(mContext, "iv_gsc_phone_clear"));
        codeEditText = findViewById(ResourceUtil.getId(mContext, "et_gsc_code"));
        clearCodeButton = findViewById(ResourceUtil.getId(mContext, "iv_gsc_code_clear"));
        getCodeView = findViewById(ResourceUtil.getId(mContext, "tv_gsc_get_code"));
        bindButton = findViewById(ResourceUtil.getId(mContext, "tv_gsc_bind"));
        userInfo = getIntent().getParcelableExtra("model");
    }

    @Override
    public int initLayout() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6868, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_three_no_bind");
    }

    @Override
    public void initTitle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6874, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        backButton.setVisibility(View.GONE);
        titleLayout.setVisibility(View.VISIBLE);
        titleText.setText(ResourceUtil.getStringId(mContext, "gsc_string_bind_safe_phone"));
    }

    @Override
    public void initEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6870, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        countryLayout.setOnClickListener(clickListener);
        clearPhoneButton.setOnClickListener(clickListener);
        clearCodeButton.setOnClickListener(clickListener);
        getCodeView.setOnClickListener(clickListener);
        bindButton.setOnClickListener(clickListener);
        // Runs after the listeners are set, so the country view shows the first country's code
        // from the start.
        updateCountryCode();
    }

    /**
     * 显示默认国家区号
     */
    public final void updateCountryCode() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6871, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Always uses entry 0, matching the initial countryIndex. An empty country list makes this
        // get throw.
        String countryCode = getString(ResourceUtil.getStringId(mContext, "gsc_string_add"))
                + CountryManager.getInstance().getCountryList().get(0).phoneCode;
        countryCodeView.setText(countryCode);
    }

    /**
     * Country row → country list; the clear buttons empty their input; get code → a code to the
     * phone; bind → the phone with that code.
     */
    @Override
    public void onCustomClicks(View view) {
        // Read before the branches on every click, so countryIndex must be a valid list index for
        // any button here to work.
        String phoneCode = CountryManager.getInstance().getCountryList().get(countryIndex).phoneCode;
        if (view == countryLayout) {
            PopWindowUtils.showCountryList(countryLayout, new CountryPickListener(this));
        } else if (view == clearPhoneButton) {
            phoneEditText.setText("");
        } else if (view == clearCodeButton) {
            codeEditText.setText("");
        } else if (view == getCodeView) {
            // The phone number is trimmed before it reaches the presenter, with the selected
            // country's phone code.
            mPresenter.sendSms(phoneEditText.getText().toString().trim(), phoneCode);
        } else if (view == bindButton) {
            // A bind without a successful send passes an empty captcha key rather than null.
            mPresenter.bind(userInfo, phoneEditText.getText().toString().trim(), phoneCode,
                    smsResult == null ? "" : smsResult.captcha_key, codeEditText.getText().toString().trim());
        }
    }

    @Override
    public void setPresenter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6873, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Creates the presenter and attaches this view. onCustomClicks relies on mPresenter being
        // set here.
        mPresenter = new ThreeNoPhonePresenter();
        mPresenter.attachView(this);
    }


    /**
     * 绑定成功
     */
    @Override
    public void onBindSuccess(UserInfoModel model) {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 6877, new Class[]{UserInfoModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // Logs the returned model and its message. onBindError logs the intent's account with
        // custom_message instead.
        logData("bind", "phone_bind", "1", model, model.code, model.message);
        // The bound account goes to the success page under the same "model" extra that this screen
        // reads.
        Router.getInstance().build("/gsc_three_no_account_library/ThreeNoSuccessActivity").withParcelable("model", model)
                .navigation(ThreeNoPhoneActivity.this);
    }

    /**
     * 绑定失败
     */
    @Override
    public void onBindError(UserInfoModel model) {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 6878, new Class[]{UserInfoModel.class}, Void.TYPE).isSupported) {
            return;
        }
        logData("bind", "phone_bind", "0", userInfo, model.code, model.custom_message);
        ToastUtils.showToast(model.custom_message);
    }

    /**
     * 获取短信验证码成功
     */
    @Override
    public void onSmsCodeSuccess(SmsResModel model) {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 6875, new Class[]{SmsResModel.class}, Void.TYPE).isSupported) {
            return;
        }
        logData("sms", "phone_bind", "1", null, model.code, model.message);
        ToastUtils.showToast(getString(ResourceUtil.getStringId(mContext, "gsc_string_bind_safe_phone")));
        // Kept so that bind can send its captcha_key.
        smsResult = model;
        countDownTimer.start();
    }

    /**
     * 获取短信验证码失败
     */
    @Override
    public void onSmsCodeError(SmsResModel smsResultModel) {
        if (PatchProxy.proxy(new Object[]{smsResultModel}, this, changeQuickRedirect, false, 6876, new Class[]{SmsResModel.class}, Void.TYPE).isSupported) {
            return;
        }
        logData("sms", "phone_bind", "0", null, smsResultModel.code, smsResultModel.custom_message);
        // Cleared so a later bind sends an empty captcha key instead of one from an earlier send.
        smsResult = null;
        ToastUtils.showToast(smsResultModel.custom_message);
    }

    /**
     * Runs 60 seconds in 1 second steps. Each tick shows whole seconds left by integer division;
     * for example, 59999 ms shows "59s".
     */
    public CountDownTimer countDownTimer = new CountDownTimer(60000L, 1000L) {

        @Override
        public void onTick(long millisUntilFinished) {
            if (PatchProxy.proxy(new Object[]{millisUntilFinished}, this, changeQuickRedirect, false, 6882, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            String time = millisUntilFinished / 1000L + "s";
            getCodeView.setText(time);
            // Set on every tick, so the button stays unclickable from the first tick until
            // onFinish.
            getCodeView.setClickable(false);
        }

        @Override
        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6883, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Makes the button clickable again and restores its get code label.
            getCodeView.setClickable(true);
            getCodeView.setText(getString(ResourceUtil.getStringId(mContext, "gsc_string_get_code")));
        }
    };

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6879, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Cancelling stops further ticks from updating the views of a destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

}
