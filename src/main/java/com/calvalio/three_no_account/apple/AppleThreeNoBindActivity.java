/*
 * Collects a phone number and country for the account passed in as the "model" extra, and asks
 * ThreeNoPhonePresenter to text a code to that phone. The chosen country is kept as countryIndex,
 * a position in CountryManager's country list. It starts at 0, which matches the code
 * initCountryCode shows, and AreaPickListener updates the index and the label together through the
 * static accessors. Sending is refused until the agreement box is checked. The presenter answers
 * through the ThreeNoPhoneView callbacks: on success the phone, country code, captcha key and
 * account go by router to AppleThreeNoSMSCodeActivity; on failure only a toast and a log entry
 * follow.
 */
package com.calvalio.three_no_account.apple;

import android.content.Context;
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
import com.calvalio.base.UrlConfig;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.utils.PopWindowUtils;
import com.calvalio.webcontainer.WebContainerConfig;
import com.calvalio.webcontainer.WebContainerEntrance;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.widget.GSCheckTextView;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.pwd_forgot.model.SmsResModel;
import com.calvalio.three_no_account.mvp.ThreeNoPhonePresenter;
import com.calvalio.three_no_account.mvp.ThreeNoPhoneView;

public class AppleThreeNoBindActivity extends BaseActivity<ThreeNoPhonePresenter> implements ThreeNoPhoneView {
    /**
     * When PatchProxy reports a call as supported for this redirect, each gated method below
     * returns that result or simply returns, instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public EditText phoneEdit;
    public RelativeLayout countryLayout;
    public TextView countryCodeText;
    public TextView sendText;
    public GSCheckTextView agreementCheck;
    public ImageView backImage;
    public ImageView helpImage;
    public ImageView logoImage;
    public LinearLayout titleLayout;
    public TextView titleText;
    public UserInfoModel userInfo;
    /**
     * This holds a position in CountryManager's list, not a code. Each send and the success
     * hand-off look the code up again by this index, so it must stay within that list.
     */
    public int countryIndex = 0;

    /**
     * These static accessors let AreaPickListener reach the index, the label and the context;
     * setCountryIndex returns the index it stored.
     */
    public static int setCountryIndex(AppleThreeNoBindActivity activity, int index) {
        activity.countryIndex = index;
        return index;
    }

    public static TextView getCountryCodeText(AppleThreeNoBindActivity activity) {
        return activity.countryCodeText;
    }

    public static Context getActivityContext(AppleThreeNoBindActivity activity) {
        return activity.mContext;
    }

    /**
     * Binds the views and takes the account ("model") signed in with Apple.
     */
    @Override
    public void initView() {
        titleLayout = findViewById(ResourceUtil.getId(mContext, "ll_gsc_title_bar"));
        titleText = findViewById(ResourceUtil.getId(mContext, "tv_gsc_title"));
        backImage = findViewById(ResourceUtil.getId(mContext, "iv_gsc_title_back"));
        helpImage = findViewById(ResourceUtil.getId(mContext, "iv_gsc_title_help"));
        logoImage = findViewById(ResourceUtil.getId(mContext, "iv_gsc_logo"));
        phoneEdit = findViewById(ResourceUtil.getId(mContext, "et_gsc_phone"));
        countryLayout = findViewById(ResourceUtil.getId(mContext, "rl_gsc_country"));
        countryCodeText = findViewById(ResourceUtil.getId(mContext, "tv_gsc_country_code"));
        sendText = findViewById(ResourceUtil.getId(mContext, "tv_gsc_get_code"));
        agreementCheck = findViewById(ResourceUtil.getId(mContext, "ct_gsc_agreement"));
        userInfo = getIntent().getParcelableExtra("model");
    }

    @Override
    public int initLayout() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6901, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        return ResourceUtil.getLayoutId(this.mContext, "gsc_activity_apple_no_three");
    }

    @Override
    public void initTitle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6908, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The logo gives way to the title bar.
        this.logoImage.setVisibility(View.GONE);
        this.titleLayout.setVisibility(View.VISIBLE);
        this.titleText.setText(ResourceUtil.getStringId(this.mContext, "gsc_string_apple_phone"));
    }

    @Override
    public void initEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6903, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // All four views share the inherited clickListener; onCustomClicks compares against these
        // same fields.
        this.countryLayout.setOnClickListener(this.clickListener);
        this.sendText.setOnClickListener(this.clickListener);
        this.helpImage.setOnClickListener(this.clickListener);
        this.backImage.setOnClickListener(this.clickListener);
        // This runs after initView has bound the label, so the first country's code shows before
        // any pick.
        initCountryCode();
    }

    /**
     * Country row → country list; send → a code to the phone once the agreement is checked; help
     * → the service page; back → leave.
     */
    @Override
    public void onCustomClicks(View view) {
        // Views are matched by reference against the fields set in initView; a click on any other
        // view does nothing.
        if (view == countryLayout) {
            PopWindowUtils.showCountryList(countryLayout, new AreaPickListener(this));
        } else if (view == sendText) {
            // If the agreement is unchecked, the method stops here with a toast and no request is
            // made.
            if (!agreementCheck.isChecked()) {
                ToastUtils.showToast(getString(ResourceUtil.getStringId(mContext, "gsc_string_tip_terms")));
                return;
            }
            // The number is trimmed. The code is read at countryIndex, so with no pick yet it is
            // the first country's code, the same one the label shows.
            mPresenter.sendSms(phoneEdit.getText().toString().trim(),
                    CountryManager.getInstance().getCountryList().get(countryIndex).countryCode);
        } else if (view == helpImage) {
            WebContainerEntrance.open(UrlConfig.getInstance().getServiceUrl(), new WebContainerConfig() {
            });
        } else if (view == backImage) {
            onBackPressed();
        }
    }

    /** Shows the code of the first country in the list. */
    public final void initCountryCode() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6905, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The label is the "gsc_string_add" text followed by the bare code, the same form
        // AreaPickListener builds. This relies on the country list having at least one entry.
        this.countryCodeText.setText(getString(ResourceUtil.getStringId(this.mContext, "gsc_string_add")) + CountryManager.getInstance().getCountryList().get(0).countryCode);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6907, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void setPresenter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6904, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // attachView(this) hands this activity to the new presenter as its ThreeNoPhoneView.
        this.mPresenter = new ThreeNoPhonePresenter();
        this.mPresenter.attachView(this);
    }

    @Override
    public void onSmsSendSuccess(SmsResModel smsResModel) {
        if (PatchProxy.proxy(new Object[]{smsResModel}, this, changeQuickRedirect, false, 6909, new Class[]{SmsResModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // The log records result "1" with no user info, plus the response's code and message.
        logData("sms", "phone_bind", "1", null, smsResModel.code, smsResModel.message);
        ToastUtils.showToast(getString(ResourceUtil.getStringId(this.mContext, "gsc_string_sms_tip")));
        // This forwards the phone field text, the code looked up again at countryIndex, the
        // captcha key from the response and the incoming account unchanged under "model".
        // AppleThreeNoSMSCodeActivity$$Router$$Autowired reads these same four keys.
        Router.getInstance().build("/gsc_three_no_account_library/AppleThreeNoSMSCodeActivity").withString("mobile", this.phoneEdit.getText().toString()).withString("country_code", CountryManager.getInstance().getCountryList().get(this.countryIndex).countryCode).withString("captcha_key", smsResModel.captcha_key).withParcelable("model", this.userInfo).navigation(this);
    }

    @Override
    public void onSmsSendFail(SmsResModel smsResModel) {
        if (PatchProxy.proxy(new Object[]{smsResModel}, this, changeQuickRedirect, false, 6910, new Class[]{SmsResModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // On failure, custom_message, not message, is used for both the log and the toast, and the
        // flag is "0".
        logData("sms", "phone_bind", "0", null, smsResModel.code, smsResModel.custom_message);
        ToastUtils.showToast(smsResModel.custom_message);
    }

    /**
     * Both bind callbacks are left empty; nothing on this screen calls the presenter's bind, while
     * AppleThreeNoSMSCodeActivity does.
     */
    @Override
    public void onBindFail(UserInfoModel userInfoModel) {
    }

    @Override
    public void onBindSuccess(UserInfoModel userInfoModel) {
    }
}
