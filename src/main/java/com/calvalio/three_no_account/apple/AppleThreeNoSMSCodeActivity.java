/*
 * Takes the code texted to the phone and binds that phone to the incoming account through
 * ThreeNoPhonePresenter. The phone, country code, captcha key and account arrive in public fields
 * that AppleThreeNoSMSCodeActivity$$Router$$Autowired fills. captchaKey is the only one this class
 * changes: each successful resend replaces it, so submit always sends the newest key. A 60-second
 * countdown on the resend label starts when the tip is shown and again after each resend, and
 * onDestroy cancels it. A successful bind routes to AppleThreeNoSuccessActivity with the phone and
 * the account the bind returned.
 */
package com.calvalio.three_no_account.apple;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.UrlConfig;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.webcontainer.WebContainerConfig;
import com.calvalio.webcontainer.WebContainerEntrance;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.pwd_forgot.model.SmsResModel;
import com.calvalio.three_no_account.mvp.ThreeNoPhonePresenter;
import com.calvalio.three_no_account.mvp.ThreeNoPhoneView;

public class AppleThreeNoSMSCodeActivity extends BaseActivity<ThreeNoPhonePresenter> implements ThreeNoPhoneView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TextView phoneTipText;
    public EditText codeEdit;
    public TextView resendText;
    public TextView submitText;
    public ImageView backImage;
    public ImageView helpImage;
    public ImageView logoImage;
    public LinearLayout titleLayout;
    public TextView titleText;
    public String mobile;
    public String countryCode;
    public String captchaKey;
    public UserInfoModel userInfo;

    /**
     * The timer runs 60000 ms in 1000 ms steps. Nothing happens until start() is called, which
     * comes after initView has bound resendText.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6927, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // When the countdown ends, the label becomes clickable again and goes back to the
            // get-code text.
            AppleThreeNoSMSCodeActivity.this.resendText.setClickable(true);
            AppleThreeNoSMSCodeActivity.this.resendText.setText(AppleThreeNoSMSCodeActivity.this.getString(ResourceUtil.getStringId(AppleThreeNoSMSCodeActivity.this.mContext, "gsc_string_get_code")));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 6926, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Seconds left come from integer division: 59000 ms shows "59s" and 1999 ms shows
            // "1s". Each tick also makes the label unclickable, so resend cannot fire while the
            // count runs.
            AppleThreeNoSMSCodeActivity.this.resendText.setText((millisUntilFinished / 1000) + "s");
            AppleThreeNoSMSCodeActivity.this.resendText.setClickable(false);
        }
    };

    public static TextView getResendText(AppleThreeNoSMSCodeActivity activity) {
        return activity.resendText;
    }

    public static Context getActivityContext(AppleThreeNoSMSCodeActivity activity) {
        return activity.mContext;
    }

    @Override
    public void initView() {
        titleLayout = findViewById(ResourceUtil.getId(mContext, "ll_gsc_title_bar"));
        titleText = findViewById(ResourceUtil.getId(mContext, "tv_gsc_title"));
        backImage = findViewById(ResourceUtil.getId(mContext, "iv_gsc_title_back"));
        helpImage = findViewById(ResourceUtil.getId(mContext, "iv_gsc_title_help"));
        logoImage = findViewById(ResourceUtil.getId(mContext, "iv_gsc_logo"));
        phoneTipText = findViewById(ResourceUtil.getId(mContext, "tv_gsc_phone_tip"));
        codeEdit = findViewById(ResourceUtil.getId(mContext, "et_gsc_code"));
        resendText = findViewById(ResourceUtil.getId(mContext, "tv_gsc_get_code"));
        submitText = findViewById(ResourceUtil.getId(mContext, "tv_gsc_bind"));
    }

    @Override
    public int initLayout() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6913, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        return ResourceUtil.getLayoutId(this.mContext, "gsc_activity_apple_sms_no_three");
    }

    @Override
    public void initTitle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6919, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.logoImage.setVisibility(View.GONE);
        this.titleLayout.setVisibility(View.VISIBLE);
        this.titleText.setText(ResourceUtil.getStringId(this.mContext, "gsc_string_apple_phone"));
    }

    @Override
    public void initEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6916, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // These four views share the inherited clickListener, and onCustomClicks matches them by
        // reference.
        this.resendText.setOnClickListener(this.clickListener);
        this.submitText.setOnClickListener(this.clickListener);
        this.helpImage.setOnClickListener(this.clickListener);
        this.backImage.setOnClickListener(this.clickListener);
        // The tip and the first countdown start only after the listeners are in place.
        initPhoneTip();
    }

    /**
     * Resend → a new code to the phone; submit → bind the phone with the code; help → the service
     * page; back → leave.
     */
    @Override
    public void onCustomClicks(View view) {
        if (view == resendText) {
            // Resend reuses the stored phone and country code; the new key arrives later in
            // onSmsSendSuccess.
            mPresenter.sendSms(mobile, countryCode);
        } else if (view == submitText) {
            // This submits the trimmed code with the current captchaKey, which a resend may have
            // replaced since the screen opened.
            mPresenter.bind(userInfo, mobile, countryCode, captchaKey, codeEdit.getText().toString().trim());
        } else if (view == helpImage) {
            WebContainerEntrance.open(UrlConfig.getInstance().getServiceUrl(), new WebContainerConfig() {
            });
        } else if (view == backImage) {
            onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6924, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Cancelling stops further ticks and onFinish from writing to resendText after the screen
        // is destroyed.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
    }

    @Override
    public void setPresenter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6915, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.mPresenter = new ThreeNoPhonePresenter();
        this.mPresenter.attachView(this);
    }

    /** Shows the phone number the code was sent to and starts the countdown. */
    public final void initPhoneTip() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6917, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The text is the tip, then the country code, a space and the phone. With countryCode "1"
        // and mobile "5550100", the label ends in "1 5550100".
        this.phoneTipText.setText(getString(ResourceUtil.getStringId(this.mContext, "gsc_string_sms_phone_tip")) + this.countryCode + " " + this.mobile);
        // Starting the countdown here locks resend right after the first code was sent.
        this.countDownTimer.start();
    }

    @Override
    public void onSmsSendSuccess(SmsResModel smsResModel) {
        if (PatchProxy.proxy(new Object[]{smsResModel}, this, changeQuickRedirect, false, 6920, new Class[]{SmsResModel.class}, Void.TYPE).isSupported) {
            return;
        }
        logData("sms", "phone_bind", "1", null, smsResModel.code, smsResModel.message);
        ToastUtils.showToast(getString(ResourceUtil.getStringId(this.mContext, "gsc_string_sms_tip")));
        // The new key replaces the old one, so the next submit pairs the new code with it.
        this.captchaKey = smsResModel.captcha_key;
        // This restarts the 60-second lock for the fresh code.
        this.countDownTimer.start();
    }

    @Override
    public void onSmsSendFail(SmsResModel smsResModel) {
        if (PatchProxy.proxy(new Object[]{smsResModel}, this, changeQuickRedirect, false, 6921, new Class[]{SmsResModel.class}, Void.TYPE).isSupported) {
            return;
        }
        logData("sms", "phone_bind", "0", null, smsResModel.code, smsResModel.custom_message);
        ToastUtils.showToast(smsResModel.custom_message);
    }

    @Override
    public void onBindFail(UserInfoModel userInfoModel) {
        if (PatchProxy.proxy(new Object[]{userInfoModel}, this, changeQuickRedirect, false, 6923, new Class[]{UserInfoModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // The log records the incoming account, not the failure model, with the failure's code and
        // custom_message. The screen stays open for another try.
        logData("bind", "phone_bind", "0", this.userInfo, userInfoModel.code, userInfoModel.custom_message);
        ToastUtils.showToast(userInfoModel.custom_message);
    }

    @Override
    public void onBindSuccess(UserInfoModel userInfoModel) {
        if (PatchProxy.proxy(new Object[]{userInfoModel}, this, changeQuickRedirect, false, 6922, new Class[]{UserInfoModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // The returned model, not the incoming userInfo, is logged and forwarded as "model"
        // together with the phone.
        logData("bind", "phone_bind", "1", userInfoModel, userInfoModel.code, userInfoModel.message);
        Router.getInstance().build("/gsc_three_no_account_library/AppleThreeNoSuccessActivity").withString("mobile", this.mobile).withParcelable("model", userInfoModel).navigation(this);
    }
}
