/*
 * Runs the guest upgrade screen: the user picks a country, types a phone number, ticks the terms
 * box and asks TouristAccountPresenter for an SMS code. initEvent needs the views bound in
 * initView, because it wires their clicks and fills the country code field. When the presenter
 * reports the code was sent, onSmsSent opens the bind screen with the phone, the selected
 * country's code, the captcha key and the extras this screen received; a failure is logged and
 * toasted. The other two buttons leave the flow and tell RouteProcessService whether it was
 * cancelled or finished.
 */
package com.calvalio.tourist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.LoginManager;
import com.calvalio.base.area.CountryManager;
import com.calvalio.base.model.OrderReqModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.utils.PopWindowUtils;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.widget.GSCheckTextView;
import com.calvalio.pwd_forgot.model.SmsResModel;
import com.calvalio.tourist.mvp.TouristAccountPresenter;
import com.calvalio.tourist.mvp.TouristAccountView;

import java.util.HashMap;

/**
 * 游客账号升级页面
 */
public class TouristAccountUpgradeActivity  extends BaseActivity<TouristAccountPresenter> implements TouristAccountView {

    public TextView titleText, countryCodeText, hintText, sendText, loginText, nextText,agreementText;
    public ImageView flagImage, arrowImage,clearImage;
    public EditText mobileEdit;
    public GSCheckTextView termsCheck;
    public LinearLayout termsLayout;
    public RelativeLayout countryLayout;
    /**
     * Position in CountryManager's country list; it starts at 0 to match the code
     * showDefaultCountryCode shows, and CountryPickListener changes it through setCountryIndex.
     */
    public int countryIndex = 0;

    /**
     * Value of the key_from extra; it decides whether back closes the screen and is passed on to
     * the bind screen.
     */
    public String fromKey;
    public RouteProcessService routeService;
    /**
     * Both this and userInfo come from the launching intent and are passed on to the bind screen.
     */
    public OrderReqModel orderModel;
    public UserInfoModel userInfo;

    /**
     * Lets CountryPickListener write the selection. The index must point into CountryManager's
     * country list, because onSmsSent reads that list with it.
     */
    public static int setCountryIndex(TouristAccountUpgradeActivity activity, int index) {
        activity.countryIndex = index;
        return index;
    }

    public static TextView getCountryCodeText(TouristAccountUpgradeActivity activity) {
        return activity.countryCodeText;
    }

    @Override
    public void initEvent() {
        // Records that the screen was shown; the result entry is only filled for
        // guest_upgrade_result, so the empty string here is not sent.
        trackGuestEvent("guest_upgrade",false,"");
        loginText.setOnClickListener(clickListener);
        countryLayout.setOnClickListener(clickListener);
        sendText.setOnClickListener(clickListener);
        nextText.setOnClickListener(clickListener);
        showDefaultCountryCode();
    }

    @Override
    public int initLayout() {
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_account_upgrade");
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen only when it was opened with key_from_anti; from anywhere else
        // the press does nothing, leaving the buttons as the way out.
        if (TextUtils.equals(fromKey, "key_from_anti")) {
            finish();
        }
    }

    @Override
    public void setPresenter() {
        mPresenter = new TouristAccountPresenter();
        mPresenter.attachView(this);
    }

    public static Context getActivityContext(TouristAccountUpgradeActivity activity) {
        return activity.mContext;
    }

    @Override
    public void onSmsFailed(SmsResModel model) {
        // Logs result 0 with the code and the message the presenter built, then toasts that same
        // message.
        logData("sms", "tourist_upgrade", "0", null, model.code, model.custom_message);
        ToastUtils.showToast(model.custom_message);
    }

    @Override
    public void onSmsSent(SmsResModel model) {
        // Logs result 1 before leaving for the bind screen.
        logData("sms", "tourist_upgrade", "1", null, model.code, model.message);

        Router.getInstance().build("/gsc_tourist_library/TouristAccountBindActivity").
                withString("mobile", mobileEdit.getText().toString()).
                withString("country_code", CountryManager.getInstance().getCountryList().get(this.countryIndex).countryCode).
                withString("captcha_key", model.captcha_key).
                withString("key_from", this.fromKey).
                withParcelable("model", this.userInfo).
                withParcelable("order", this.orderModel).navigation(this);
    }

    public final void trackGuestEvent(String action, boolean isSuccess, String resultStr) {
        HashMap<String,String> map = new HashMap<>();
        // Only guest_upgrade_result events carry a result entry; for any other action the map goes
        // out empty.
        if (TextUtils.equals(action, "guest_upgrade_result")) {
            map.put("result", resultStr);
        }
        trackData("gsc_tourist_library", "guest", action, isSuccess, map);
    }

    /**
     * Shows the default country's code.
     */
    public final void showDefaultCountryCode() {
        // Always shows entry 0 of the list, which matches countryIndex's starting value.
        countryCodeText.setText(getString(ResourceUtil.getStringId(mContext, "gsc_string_add"))
                + CountryManager.getInstance().getCountryList().get(0).countryCode);
    }

    @Override
    public void onUserInfoFailed(UserInfoModel model) {

    }

    @Override
    public void onUserInfoLoaded(UserInfoModel model) {

    }

    @Override
    public void initTitle() {
        titleText.setText(ResourceUtil.getStringId(mContext, "gsc_string_account_upgrade"));
    }

    /**
     * Binds the views and takes the guest account, the order, where the screen was opened from and
     * the running chain.
     */
    @Override
    public void initView() {
        titleText = findViewById(ResourceUtil.getId(mContext, "tv_gsc_title"));
        countryLayout = findViewById(ResourceUtil.getId(mContext, "rl_gsc_country"));
        countryCodeText = findViewById(ResourceUtil.getId(mContext, "tv_gsc_country_code"));
        mobileEdit = findViewById(ResourceUtil.getId(mContext, "et_gsc_phone"));
        sendText = findViewById(ResourceUtil.getId(mContext, "tv_gsc_get_code"));
        termsCheck = findViewById(ResourceUtil.getId(mContext, "ct_gsc_agreement"));
        loginText = findViewById(ResourceUtil.getId(mContext, "tv_gsc_other_login"));
        nextText = findViewById(ResourceUtil.getId(mContext, "tv_gsc_next_time"));
        fromKey = getIntent().getStringExtra("key_from");
        userInfo = getIntent().getParcelableExtra("model");
        orderModel = getIntent().getParcelableExtra("order");
        // Fetched by route path and cast; the other-login and next-time buttons are its users
        // here.
        routeService = (RouteProcessService) Router.getInstance().build("/gsc_base/RouteProcessService").navigation();
    }

    /**
     * Country row → country list; send → a code to the phone (the terms must be checked); other
     * login → the login screen instead of this guest; next time → on without upgrading.
     */
    @Override
    public void onCustomClicks(View sender) {
        if (sender == countryLayout) {
            PopWindowUtils.showCountryList(countryLayout, new TouristAccountUpgradeActivity$CountryPickListener(this));
        } else if (sender == sendText) {
            // The number is trimmed first, so an all-space entry counts as empty in the
            // presenter's check.
            mPresenter.sendSmsCode("bind", mobileEdit.getText().toString().trim(),
                    CountryManager.getInstance().getCountryList().get(countryIndex).countryCode,
                    termsCheck.isChecked());
        } else if (sender == loginText) {
            // Closes every screen and cancels the running chain before starting account login.
            finishAll();
            routeService.notifyCancel();
            LoginManager.getInstance().login("account");
        } else if (sender == nextText) {
            // Records the skip as the upgrade result, then closes and reports the chain finished
            // rather than cancelled.
            trackGuestEvent("guest_upgrade_result", false, "skip");
            finish();
            routeService.notifyFinish();
        }
    }
}
