/*
 * Each public call checks its inputs and shows a toast for a missing one, then shows the loading
 * dialog and sends one request. The inner Callback turns the raw reply into either the success
 * model or a failure model that carries custom_message and code, so the view always receives a
 * typed model. onComplete hides the dialog. Every view call is guarded by the attached state,
 * because a reply can arrive after the screen is gone.
 */
package com.calvalio.three_no_account.mvp;

import android.text.TextUtils;

import com.base.commonlib.toast.ToastUtils;
import com.calvalio.base.ErrorMessageUtils;
import com.calvalio.base.db.AccountDb;
import com.calvalio.base.http.HttpRequest;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.mvp.RequestCallback;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.pwd_forgot.model.SmsResModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds a safe phone to an account without one: a code to the phone, then the bind with it. A
 * bound account is stored, so that the next login uses it.
 */
public class ThreeNoPhonePresenter extends BasePresenter<ThreeNoPhoneView> {

    public HttpRequest smsApi = new HttpRequest("api/sms/send");
    public HttpRequest bindApi = new HttpRequest("api/account/bind_phone");

    /**
     * Returns false and shows the toast for the string resource named by tipName when value is
     * null or empty; text made only of spaces passes, because TextUtils.isEmpty checks only the
     * length.
     */
    private boolean filled(String value, String tipName) {
        if (TextUtils.isEmpty(value)) {
            ToastUtils.showToast(getView().getContext().getString(ResourceUtil.getStringId(getView().getContext(), tipName)));
            return false;
        }
        return true;
    }

    public void sendSms(String mobile, String countryCode) {
        // A detached view returns silently; validation runs before the dialog opens, so a rejected
        // input never shows it.
        if (isViewDetached() || !filled(mobile, "gsc_string_tip_phone_input")) {
            return;
        }
        getView().showDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("otp_type", "bind");
        params.put("otp_channel_no", mobile);
        params.put("country_code", countryCode);
        params.put("otp_channel_category", "tel");
        params.put("version", "3");
        smsApi.request(params, new Callback<SmsResModel>(SmsResModel.class) {
            @Override
            void succeeded(SmsResModel model) {
                getView().onSmsSendSuccess(model);
            }

            @Override
            void failed(SmsResModel model) {
                getView().onSmsSendFail(model);
            }
        });
    }

    public void bind(UserInfoModel userInfo, String mobile, String countryCode, String captchaKey, String code) {
        if (isViewDetached() || !filled(mobile, "gsc_string_tip_phone_input") || !filled(code, "gsc_string_tip_sms_input")) {
            return;
        }
        getView().showDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("access_key", userInfo.access_key);
        params.put("tel", mobile);
        params.put("country_code", countryCode);
        params.put("captcha_key", captchaKey);
        params.put("otp", code);
        params.put("version", "3");
        bindApi.request(params, new Callback<UserInfoModel>(UserInfoModel.class) {
            @Override
            void succeeded(UserInfoModel model) {
                // The account's login_type is copied onto the reply before storing, so both the
                // saved record and the view get the type the user signed in with.
                model.login_type = userInfo.login_type;
                // The phone number goes in the third argument here, and a copy of the model is
                // stored while the original goes to the view.
                AccountDb.getInstance().saveAccount(model.uid, model.login_type, mobile, model.copy());
                getView().onBindSuccess(model);
            }

            @Override
            void failed(UserInfoModel model) {
                getView().onBindFail(model);
            }
        });
    }

    /** Parses the reply into T; "0" succeeds, any other code or a broken reply fails. */
    private abstract class Callback<T> implements RequestCallback {
        /**
         * The target class for Gson, needed because T is erased at run time.
         */
        private final Class<T> type;

        Callback(Class<T> type) {
            this.type = type;
        }

        abstract void succeeded(T model);

        abstract void failed(T model);

        @Override
        public void onSuccess(Object body) {
            // A detached view drops the reply before parsing, and onComplete then skips the dialog
            // as well.
            if (isViewDetached()) {
                return;
            }
            JsonObject reply;
            try {
                // The cast is inside the try, so a body that is not a String ends as a null reply,
                // just like malformed JSON; Gson also returns null for an empty string.
                reply = new Gson().fromJson((String) body, JsonObject.class);
            } catch (RuntimeException e) {
                reply = null;
            }
            if (reply == null) {
                // An unreadable reply goes through onFailure with the fixed message and code -11,
                // so the view sees it the same way as a transport failure.
                onFailure("网络异常，请重试", -11);
            } else if (TextUtils.equals("0", text(reply, "code"))) {
                succeeded(new Gson().fromJson(reply, type));
            } else {
                // custom_message is added to the JSON before mapping, so the failure model of type
                // T carries it like any other reply field.
                reply.addProperty("custom_message", ErrorMessageUtils.getCustomMessage(text(reply, "server_message"),
                        text(reply, "message"), text(reply, "code")));
                failed(new Gson().fromJson(reply, type));
            }
        }

        @Override
        public void onFailure(String msg, int code) {
            if (isViewAttached()) {
                // A built reply gives the failure the same shape as one from the server; a code of
                // -11 becomes the string "-11".
                JsonObject failure = new JsonObject();
                failure.addProperty("custom_message", msg);
                failure.addProperty("code", String.valueOf(code));
                failed(new Gson().fromJson(failure, type));
            }
        }

        @Override
        public void onComplete() {
            if (isViewAttached()) {
                getView().hideDialog();
            }
        }
    }

    private static String text(JsonObject reply, String key) {
        return reply.has(key) ? reply.get(key).getAsString() : null;
    }
}
