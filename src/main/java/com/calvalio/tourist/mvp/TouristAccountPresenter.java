/*
 * Checks the guest upgrade input and sends its two requests: sendSmsCode asks for an SMS code and
 * answers the view through onSmsSent or onSmsFailed, while bindPhone sends the phone, captcha key
 * and code and leaves the reply to UserInfoCallback. Both return at once when the view is gone,
 * show the view's dialog before sending, and rely on the callback's onComplete to hide it. Failed
 * input checks toast a localized message and stop before anything is sent. requestTask carries the
 * SMS request and accountStore the bind request.
 */
package com.calvalio.tourist.mvp;

import android.text.TextUtils;

import com.base.commonlib.toast.ToastUtils;
import com.calvalio.base.ErrorMessageUtils;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.mvp.RequestCallback;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.pwd_forgot.model.SmsResModel;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 游客账号 Presenter
 */
public class TouristAccountPresenter extends BasePresenter<TouristAccountView> {

    public HttpRequestTask requestTask = new HttpRequestTask();
    public AccountStore accountStore = new AccountStore();

    /**
     * Static access to isUserInfoComplete for UserInfoCallback, which decides with it whether to
     * save the account.
     */
    public static boolean checkUserInfoComplete(TouristAccountPresenter presenter, UserInfoModel userInfo) {
        return presenter.isUserInfoComplete(userInfo);
    }

    /**
     * 发送短信验证码
     */
    public void sendSmsCode(String otpType, String mobile, String countryCode, boolean isTerm) {
        // Checked first because the input checks below toast strings looked up through the view's
        // context.
        if (isViewDetached()) {
            return;
        }
        if (!validatePhoneAndTerms(mobile, isTerm)) {
            return;
        }
        // Shown only after the input passes, so rejected input never leaves a dialog open.
        getView().showDialog();
        Map<String, Object> params = buildSmsParams(otpType, mobile, countryCode);
        requestTask.execute(params, new RequestCallback() {
            @Override
            public void onSuccess(Object body) {
                parseSmsResponse((String) body);
            }

            @Override
            public void onFailure(String msg, int code) {
                // A transport failure is turned into the same model the view gets for server
                // errors, carrying the transport message and code.
                SmsResModel model = new SmsResModel();
                model.custom_message = msg;
                model.code = String.valueOf(code);
                // The reply can arrive after the screen is gone, so each view call in these
                // callbacks checks attachment again.
                if (isViewAttached()) {
                    getView().onSmsFailed(model);
                }
            }

            @Override
            public void onComplete() {
                if (isViewAttached()) {
                    getView().hideDialog();
                }
            }

            public void parseSmsResponse(String response) {
                try {
                    // A null or unparsable body ends in the catch below.
                    SmsResModel model = new Gson().fromJson(response, SmsResModel.class);
                    // Only code "0" counts as success. Any other code, including a missing one,
                    // goes to onSmsFailed with the message from ErrorMessageUtils.
                    if (TextUtils.equals("0", model.code)) {
                        if (isViewAttached()) {
                            getView().onSmsSent(model);
                        }
                    } else {
                        model.custom_message = ErrorMessageUtils.getCustomMessage(model.server_message, model.message, model.code);
                        if (isViewAttached()) {
                            getView().onSmsFailed(model);
                        }
                    }
                } catch (Throwable tr) {
                    // Any error while parsing or reporting is logged and becomes a failure with
                    // code -11 and a fixed message.
                    UserInfoUtils.logExData("tourist_login", tr);
                    SmsResModel model = new SmsResModel();
                    model.custom_message = "网络异常，请重试";
                    model.code = String.valueOf(-11);
                    if (isViewAttached()) {
                        getView().onSmsFailed(model);
                    }
                }
            }
        });
    }

    /**
     * Binds the phone with its code to the guest account; UserInfoCallback fills userInfo in.
     */
    public void bindPhone(String accessKey, String mobile, String countryId, String captchaKey, String otpCode, UserInfoModel userInfo, int source) {
        // A detached view stops silently; isSmsCodeValid is then skipped, since its toast needs
        // the view.
        if (isViewDetached() || !isSmsCodeValid(otpCode)) {
            return;
        }
        getView().showDialog();
        // The userInfo given here is the object the callback fills from the reply and hands to
        // onUserInfoLoaded.
        accountStore.request(buildVerifyParams(accessKey, mobile, countryId, captchaKey, otpCode), new UserInfoCallback(this, userInfo));
    }

    public final boolean validatePhoneAndTerms(String mobile, boolean isTerm) {
        // The phone is checked before the terms box, so only the first problem is toasted.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showToast(getLocalizedString("gsc_string_tip_phone_input"));
            return false;
        }
        if (!isTerm) {
            ToastUtils.showToast(getLocalizedString("gsc_string_tip_terms"));
            return false;
        }
        return true;
    }

    public final boolean isSmsCodeValid(String otpCode) {
        if (TextUtils.isEmpty(otpCode)) {
            ToastUtils.showToast(getLocalizedString("gsc_string_tip_sms_input"));
            return false;
        }
        return true;
    }

    public final String getLocalizedString(String key) {
        // Needs an attached view, because the string is looked up through its context.
        return getView().getContext().getString(ResourceUtil.getStringId(getView().getContext(), key));
    }

    public final boolean isUserInfoComplete(UserInfoModel userInfo) {
        // Complete means non-null with both uid and access_key non-empty; UserInfoCallback saves
        // the account only then.
        return userInfo != null && !TextUtils.isEmpty(userInfo.uid) && !TextUtils.isEmpty(userInfo.access_key);
    }

    public final Map<String, Object> buildSmsParams(String otpType, String mobile, String countryCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("otp_type", otpType);
        // The number goes out as the channel number with category tel; both request builders send
        // version 3.
        params.put("otp_channel_no", mobile);
        params.put("country_code", countryCode);
        params.put("otp_channel_category", "tel");
        params.put("version", "3");
        return params;
    }

    public final Map<String, Object> buildVerifyParams(String accessKey, String mobile, String countryId, String captchaKey, String otpCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("access_key", accessKey);
        params.put("tel", mobile);
        params.put("country_id", countryId);
        params.put("captcha_key", captchaKey);
        params.put("otp", otpCode);
        params.put("version", "3");
        return params;
    }
}
