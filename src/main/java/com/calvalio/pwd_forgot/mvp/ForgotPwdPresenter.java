/*
 * Runs the forgot-password screen's requests: sending an SMS code by phone or by email, checking
 * that code, logging in by phone, and setting a new password. Each request method builds a
 * parameter map with its matching build method, shows the view's dialog, and sends the map through
 * one of the API fields. Replies are parsed with Gson, and code "0" counts as success. Any other
 * server code gets a custom_message from ErrorMessageUtils and is sent to reportError, and
 * onComplete hides the dialog. Password reset runs on a pool thread through ModifyPwdTask, which
 * reads verifyHelper and buildResetPwdParams back from this presenter.
 */
package com.calvalio.pwd_forgot.mvp;

import android.app.Activity;
import android.text.TextUtils;

import com.base.commonlib.toast.ToastUtils;
import com.calvalio.base.ErrorMessageUtils;
import com.calvalio.base.db.AccountDb;
import com.calvalio.base.db.ConfigDb;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.mvp.RequestCallback;
import com.calvalio.base.service.ISecurityService;
import com.calvalio.base.utils.CommonParamUtils;
import com.calvalio.base.utils.RealTimeThreadPool;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.pwd_forgot.model.CheckSmsModel;
import com.calvalio.pwd_forgot.model.SmsResModel;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ForgotPwdPresenter extends BasePresenter<ForgotPwdView> {

    /**
     * These four request clients are public because ModifyPwdTask and ModifyPwdResponseCallback
     * reach into the presenter from outside. verifyHelper sends the reset, phoneLoginApi the
     * login, smsApi both SMS paths, and modifyPwdApi the code check.
     */
    public VerifyHelper verifyHelper = new VerifyHelper();
    public PhoneLoginApi phoneLoginApi = new PhoneLoginApi();
    public SmsApi smsApi = new SmsApi();
    public ModifyPwdApi modifyPwdApi = new ModifyPwdApi();

    public ForgotPwdPresenter() {
    }

    /**
     * The SMS code is checked before the dialog is shown. A null or empty code only shows a toast
     * and returns, so no request goes out and no view callback fires.
     */
    public void loginByPhone(String phone, String phoneCode, String captchaKey, String code) {
        if (shouldSkipRequest()) {
            return;
        }
        if (!validateSmsInput(code)) {
            return;
        }
        getView().showDialog();
        Map<String, Object> paramMap = buildPhoneLoginParams(phone, phoneCode, captchaKey, code);
        phoneLoginApi.request(paramMap, new RequestCallback() {

            @Override
            public void onSuccess(Object response) {
                String responseData = (String) response;
                try {
                    UserInfoModel userModel = new Gson().fromJson(responseData, UserInfoModel.class);
                    // login_type is set before the code check, so failed models carry "2" as well.
                    // The same "2" is the account type passed to saveAccount below.
                    userModel.login_type = "2";
                    if (TextUtils.equals("0", userModel.code)) {
                        CommonParamUtils.addBDInfo = true;
                        // When takeOverLogin returns true it has handled the login itself. In that
                        // case no account is saved and onLoginSuccess is not called.
                        if (UserInfoUtils.takeOverLogin(userModel, getView().getContext())) {
                            return;
                        }

                        // The account copy is stored only when both uid and access_key are
                        // present. The view still gets onLoginSuccess at the next step either way.
                        if (isUserInfoValid(userModel)) {
                            AccountDb.getInstance().saveAccount(userModel.uid, "2", phone, userModel.copy());
                        }
                        getView().onLoginSuccess(userModel);

                    } else {
                        userModel.custom_message = ErrorMessageUtils.getCustomMessage(userModel.server_message, userModel.message, userModel.code);
                        getView().onLoginFailed(userModel);
                        // The report gets "" in place of a missing uid, so reportError never
                        // receives null or empty for that argument from this path.
                        reportError("phoneLogin", "forgotPwd", userModel.custom_message, TextUtils.isEmpty(userModel.uid) ? "" : userModel.uid, userModel.code, userModel.message);
                    }
                } catch (Exception e) {
                    // This catch also takes a null model from Gson, for example for an empty body,
                    // because setting login_type above would then throw. It builds a fresh model
                    // with code "-11" and an empty custom_message.
                    UserInfoModel userModel = new UserInfoModel();
                    userModel.custom_message = "";
                    userModel.code = String.valueOf(-11);
                    getView().onLoginFailed(userModel);
                    reportError("phoneLogin", "forgotPwd", userModel.custom_message, TextUtils.isEmpty(userModel.uid) ? "" : userModel.uid, userModel.code, userModel.message);
                }
            }

            @Override
            public void onFailure(String serverMsg, int httpStateCode) {
                // A transport failure carries the HTTP status as the code, so a status of 500
                // reaches the view as code "500" with the server message as custom_message.
                UserInfoModel userInfoModel = new UserInfoModel();
                userInfoModel.custom_message = serverMsg;
                userInfoModel.code = String.valueOf(httpStateCode);
                getView().onLoginFailed(userInfoModel);
                reportError("phoneLogin", "forgotPwd", userInfoModel.custom_message, TextUtils.isEmpty(userInfoModel.uid) ? "" : userInfoModel.uid, userInfoModel.code, userInfoModel.message);
            }

            @Override
            public void onComplete() {
                getView().hideDialog();
            }
        });

    }

    /**
     * The map always has version "3". When the ConfigDb flag "activate" is true,
     * CommonParamUtils.paramAddBDInfo adds its entries to this same map before it is returned.
     */
    public final Map<String, Object> buildPhoneLoginParams(String phone, String phoneCode, String captchaKey, String code) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("country_code", phoneCode);
        map.put("captcha_key", captchaKey);
        map.put("", code);
        map.put("version", "3");

        if (ConfigDb.getInstance().getBoolean("activate")) {
            CommonParamUtils.paramAddBDInfo(map);
        }
        return map;
    }

    /**
     * This is the shared base for the reset and email-SMS maps, which add their own keys on top.
     * captcha_key is always present: a null or empty value is sent as "".
     */
    public final Map<String, Object> buildCheckSmsParams(String ticket, String ticketType, String captchaKey, String verifyCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("verify_tkt", ticket);
        map.put("verify_tkt_type", ticketType);
        if (!TextUtils.isEmpty(captchaKey)) {
            map.put("captcha_key", captchaKey);

        } else {
            map.put("captcha_key", "");
        }
        map.put("verify_code", verifyCode);
        map.put("version", "3");
        return map;
    }

    /**
     * Sets the new password with the token of the checked code.
     */
    public void resetPwd(String ticket, String ticketType, String captchaKey, String verifyCode, String token, String password, ISecurityService securityService, Activity activity) {
        // While a request is being skipped, no dialog is shown and no task is queued.
        if (shouldSkipRequest()) {
            return;
        }
        getView().showDialog();
        // The task runs off the UI thread. Success, failure and hideDialog reach the view either
        // through ModifyPwdResponseCallback or through a Runnable that the task posts with
        // activity.runOnUiThread.
        RealTimeThreadPool.getInstance().execute(new ModifyPwdTask(this, securityService, token, activity, ticket, ticketType, captchaKey, verifyCode, password));
    }

    /**
     * Only the password is URL-encoded, as UTF-8, so "a b&c" is sent as "a+b%26c". The
     * UnsupportedEncodingException and any RuntimeException, such as one from a null password, are
     * caught by ModifyPwdTask.
     */
    public final Map<String, Object> buildResetPwdParams(String ticket, String ticketType, String captchaKey, String verifyCode, String token, String password) throws UnsupportedEncodingException {
        Map<String, Object> map = buildCheckSmsParams(ticket, ticketType, captchaKey, verifyCode);
        map.put("token", token);
        map.put("pwd", URLEncoder.encode(password, "UTF-8"));
        return map;
    }

    /**
     * The check is sent through modifyPwdApi with the same base map that buildResetPwdParams
     * extends later. On code "0" the parsed model is handed to onCheckSmsSuccess unchanged.
     */
    public void checkSmsCode(String ticket, String ticketType, String captchaKey, final String verifyCode) {
        if (shouldSkipRequest()) {
            return;
        }
        getView().showDialog();
        Map<String, Object> requestParams = buildCheckSmsParams(ticket, ticketType, captchaKey, verifyCode);
        modifyPwdApi.request(requestParams, new RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                String responseData = (String) response;
                try {
                    CheckSmsModel checkSmsModel = new Gson().fromJson(responseData, CheckSmsModel.class);
                    if (TextUtils.equals("0", checkSmsModel.code)) {
                        getView().onCheckSmsSuccess(checkSmsModel);
                    } else {
                        checkSmsModel.custom_message = ErrorMessageUtils.getCustomMessage(checkSmsModel.server_message, checkSmsModel.message, checkSmsModel.code);
                        reportError("checkSms", "forgotPwd", checkSmsModel.custom_message, "", checkSmsModel.code, checkSmsModel.message);
                        getView().onCheckSmsFailed(checkSmsModel);
                    }
                } catch (Exception e) {
                    // The parse-failure model uses the same shape as the other requests: code
                    // "-11" and an empty custom_message.
                    CheckSmsModel checkSmsModel = new CheckSmsModel();
                    checkSmsModel.custom_message = "";
                    checkSmsModel.code = String.valueOf(-11);
                    getView().onCheckSmsFailed(checkSmsModel);
                    reportError("checkSms", "forgotPwd", checkSmsModel.custom_message, "", checkSmsModel.code, checkSmsModel.message);
                }

            }

            @Override
            public void onFailure(String msg, int httpStateCode) {
                CheckSmsModel checkSmsModel = new CheckSmsModel();
                checkSmsModel.custom_message = msg;
                checkSmsModel.code = String.valueOf(httpStateCode);
                getView().onCheckSmsFailed(checkSmsModel);
                reportError("checkSms", "forgotPwd", checkSmsModel.custom_message, "", checkSmsModel.code, checkSmsModel.message);

            }

            @Override
            public void onComplete() {
                getView().hideDialog();
            }
        });
    }

    /**
     * Returns false for null or empty input after toasting the localized
     * "gsc_string_tip_sms_input" text. Any non-empty code passes, with no length or digit check.
     */
    public final boolean validateSmsInput(String smsCode) {
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.showToast(getLocalizedString("gsc_string_tip_sms_input"));
            return false;
        }
        return true;
    }

    /**
     * Handles results exactly as the email path does, calling onSendSmsSuccess or onSendSmsFailed,
     * but reports errors under "phoneSmsCode".
     */
    public void sendPhoneSmsCode(String phone, String phoneCode, String transId) {
        if (shouldSkipRequest()) {
            return;
        }
        getView().showDialog();
        Map<String, Object> requestParams = buildPhoneSmsParams(phone, phoneCode, transId);
        smsApi.request(requestParams, new RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                String responseData = (String) response;
                try {
                    SmsResModel smsResModel = new Gson().fromJson(responseData, SmsResModel.class);
                    if (TextUtils.equals("0", smsResModel.code)) {
                        getView().onSendSmsSuccess(smsResModel);
                    } else {
                        smsResModel.custom_message = ErrorMessageUtils.getCustomMessage(smsResModel.server_message, smsResModel.message, smsResModel.code);
                        getView().onSendSmsFailed(smsResModel);
                        reportError("phoneSmsCode", "forgotPwd", smsResModel.custom_message, "", smsResModel.code, smsResModel.message);
                    }
                } catch (Exception e) {
                    SmsResModel smsResModel = new SmsResModel();
                    smsResModel.custom_message = "";
                    smsResModel.code = String.valueOf(-11);
                    getView().onSendSmsFailed(smsResModel);
                    reportError("phoneSmsCode", "forgotPwd", smsResModel.custom_message, "", smsResModel.code, smsResModel.message);
                }
            }

            @Override
            public void onFailure(String msg, int httpStateCode) {
                SmsResModel smsResModel = new SmsResModel();
                smsResModel.custom_message = msg;
                smsResModel.code = String.valueOf(httpStateCode);
                getView().onSendSmsFailed(smsResModel);
                reportError("phoneSmsCode", "forgotPwd", smsResModel.custom_message, "", smsResModel.code, smsResModel.message);
            }

            @Override
            public void onComplete() {
                getView().hideDialog();
            }
        });

    }

    /**
     * Unlike buildPhoneLoginParams, this map never gets the extra entries from CommonParamUtils,
     * whatever the ConfigDb "activate" flag says.
     */
    public final Map<String, Object> buildPhoneSmsParams(String phone, String phoneCode, String transId) {
        Map<String, Object> map = new HashMap<>();
        map.put("", phone);
        map.put("otp_channel_no", phoneCode);
        map.put("country_code", transId);
        map.put("otp_channel_category", "");
        map.put("version", "3");
        return map;
    }

    /**
     * Starts from buildCheckSmsParams, so the email request carries the ticket, ticket type,
     * captcha_key and verify_code. It then adds the token, security code, token key and time flag.
     */
    public final Map<String, Object> buildEmailSmsParams(String ticket, String ticketType, String captchaKey, String verifyCode, String token, String securityCode, String tokenKey, String timeFlag) {
        Map<String, Object> map = buildCheckSmsParams(ticket, ticketType, captchaKey, verifyCode);
        map.put("token", token);
        map.put("security_code", securityCode);
        map.put("token_key", tokenKey);
        map.put("time_flag", timeFlag);
        return map;
    }

    /**
     * Results go to the same onSendSmsSuccess and onSendSmsFailed callbacks as the phone path.
     * Only the "emailSmsCode" tag in reports tells the two apart.
     */
    public void sendEmailSmsCode(String ticket, String ticketType, String captchaKey, String verifyCode, String token, String securityCode, String tokenKey, String timeFlag) {
        Map<String, Object> requestParams = buildEmailSmsParams(ticket, ticketType, captchaKey, verifyCode, token, securityCode, tokenKey, timeFlag);
        smsApi.request(requestParams, new RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                String responseData = (String) response;
                try {
                    SmsResModel smsResModel = new Gson().fromJson(responseData, SmsResModel.class);
                    if (TextUtils.equals("0", smsResModel.code)) {
                        getView().onSendSmsSuccess(smsResModel);
                    } else {
                        smsResModel.custom_message = ErrorMessageUtils.getCustomMessage(smsResModel.server_message, smsResModel.message, smsResModel.code);
                        getView().onSendSmsFailed(smsResModel);
                        reportError("emailSmsCode", "forgotPwd", smsResModel.custom_message, "", smsResModel.code, smsResModel.message);
                    }
                } catch (Exception e) {
                    SmsResModel smsResModel = new SmsResModel();
                    smsResModel.custom_message = "";
                    smsResModel.code = String.valueOf(-11);

                    getView().onSendSmsFailed(smsResModel);
                    reportError("emailSmsCode", "forgotPwd", smsResModel.custom_message, "", smsResModel.code, smsResModel.message);

                }
            }

            @Override
            public void onFailure(String msg, int httpStateCode) {
                SmsResModel smsResModel = new SmsResModel();
                smsResModel.custom_message = msg;
                smsResModel.code = String.valueOf(httpStateCode);
                getView().onSendSmsFailed(smsResModel);
                reportError("emailSmsCode", "forgotPwd", smsResModel.custom_message, "", smsResModel.code, smsResModel.message);

            }

            @Override
            public void onComplete() {
                getView().hideDialog();
            }
        });
    }

    /**
     * Returns true only for a non-null model whose uid and access_key are both non-empty.
     */
    public final boolean isUserInfoValid(UserInfoModel userInfoModel) {
        if (userInfoModel == null || TextUtils.isEmpty(userInfoModel.uid) || TextUtils.isEmpty(userInfoModel.access_key)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Looks up the resource id by name through ResourceUtil, then reads the text from the view's
     * context. It needs an attached view, because getView() is called twice.
     */
    public final String getLocalizedString(String stringId) {
        return getView().getContext().getString(ResourceUtil.getStringId(getView().getContext(), stringId));
    }

}
