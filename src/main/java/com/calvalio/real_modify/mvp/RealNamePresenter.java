/*
 * Presenter for two real-name flows on a MinorAuthView: a check by access key and the submission
 * of corrected name and ID card. verifyRealName shows the dialog, sends the key through
 * SecurityHelper and maps the JSON reply to onCheckSuccess or onCheckFailure. submitUpdate
 * validates the input, shows the dialog and hands a SecureVerifyTask to the thread pool. That task
 * fetches its parameters through createRequestParams and sends them with the interactor from
 * getInteractor. View calls inside the asynchronous callbacks are guarded by isViewAttached,
 * because replies can come after the view has gone.
 */
package com.calvalio.real_modify.mvp;

import android.app.Activity;
import android.text.TextUtils;

import com.base.commonlib.toast.ToastUtils;
import com.calvalio.base.ErrorMessageUtils;
import com.calvalio.base.model.CipherBaseResModel;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.mvp.RequestCallback;
import com.calvalio.base.service.ISecurityService;
import com.calvalio.base.utils.RealTimeThreadPool;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.real_modify.model.RealNameResModel;

import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class RealNamePresenter extends BasePresenter<MinorAuthView> {
    /**
     * SecureVerifyTask reaches this through getInteractor to send the update request.
     */
    public RealNameInteractor interactor = new RealNameInteractor();

    /**
     * Used only by verifyRealName to send the access-key check.
     */
    public SecurityHelper securityHelper = new SecurityHelper();

    /**
     * Static accessor for the request parameters of the given presenter.
     */
    public static Map createRequestParams(RealNamePresenter presenter, String uid, String realName, String idCard) throws Exception {
        return presenter.buildRequestParams(uid, realName, idCard);
    }

    private String getResString(String name) {
        // Looks up the string resource id by name at runtime, so it needs an attached view that
        // has a context.
        return getView().getContext().getString(ResourceUtil.getStringId(getView().getContext(), name));
    }

    public static RealNameInteractor getInteractor(RealNamePresenter presenter) {
        return presenter.interactor;
    }

    /**
     * Requests the real-name result for the access key and reports it to the view.
     */
    public void verifyRealName(String accessKey) {
        // Once destroyed, the presenter shows no dialog and sends nothing.
        if (isDestroyed()) {
            return;
        }

        getView().showDialog();

        Map<String, Object> params = new HashMap<>();
        params.put("access_key", accessKey);
        securityHelper.execute(params, new RequestCallback() {
            @Override
            public void onSuccess(Object body) {
                parseResponse((String) body);
            }

            @Override
            public void onFailure(String message, int code) {
                // Transport failure: the callback's message and numeric code go into a fresh
                // model, so for example code 500 becomes the string "500".
                RealNameResModel model = new RealNameResModel();
                model.custom_message = message;
                model.code = String.valueOf(code);
                if (isViewAttached()){
                    getView().onCheckFailure(model);
                }
            }

            @Override
            public void onComplete() {
                if (isViewAttached()){
                    getView().hideDialog();
                }
            }

            public void parseResponse(String response) {
                RealNameResModel realNameResModel;
                try {
                    realNameResModel = new Gson().fromJson(response, RealNameResModel.class);
                    // Only a code of exactly "0" counts as success; any other value, including
                    // null, takes the failure path.
                    if (TextUtils.equals("0", realNameResModel.code)) {
                        if (isViewAttached()) {
                            getView().onCheckSuccess(realNameResModel);
                        }
                    } else {
                        // The text shown to the user is built from server_message, message and
                        // code together.
                        realNameResModel.custom_message = ErrorMessageUtils.getCustomMessage(realNameResModel.server_message, realNameResModel.message, realNameResModel.code);
                        if (isViewAttached()){
                            getView().onCheckFailure(realNameResModel);
                        }
                    }

                } catch (Throwable throwable) {
                    // Any throwable from parsing ends here and is reported as code -11 with the
                    // fixed retry message. That includes a null model from an empty reply, which
                    // Gson returns for empty input.
                    UserInfoUtils.logExData("real_name", throwable);
                    realNameResModel = new RealNameResModel();
                    realNameResModel.custom_message = "网络异常，请重试";
                    realNameResModel.code = String.valueOf(-11);
                    if (isViewAttached()){
                        getView().onCheckFailure(realNameResModel);
                    }
                }
            }
        });

    }

    /**
     * Checks the name before the ID card and toasts a prompt for the first one that is empty; null
     * and "" both count as empty.
     */
    public final boolean checkInput(String realName, String idCard) {
        if (TextUtils.isEmpty(realName)) {
            ToastUtils.showToast(getResString("gsc_string_real_name_input"));
            return false;
        }
        if (TextUtils.isEmpty(idCard)) {
            ToastUtils.showToast(getResString("gsc_string_card_num_input"));
            return false;
        }
        return true;
    }

    public final Map<String, Object> buildRequestParams(String uid, String realName, String idCard) throws Exception {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("uid", uid);
        // The name is sent as Base64 of its UTF-8 bytes with no line breaks, so "Ab" becomes
        // "QWI="; a null name throws here.
        paramsMap.put("real_name", android.util.Base64.encodeToString(realName.getBytes("UTF-8"), android.util.Base64.NO_WRAP));
        // The ID card is URL-encoded, so letters and digits stay as they are and a space becomes
        // "+".
        paramsMap.put("id_card", URLEncoder.encode(idCard, "UTF-8"));
        paramsMap.put("version", "3");
        return paramsMap;
    }

    /**
     * Sends corrected real-name data; the cipher and the try count go unchanged to the task.
     */
    public void submitUpdate(String uid, String realName, String idCard, ISecurityService securityService, CipherBaseResModel cipherBaseResModel, int tryCount, Activity activity) {
        // The short-circuit runs checkInput only when a view is attached, which getResString needs
        // for its context.
        if (isViewDetached() || !checkInput(realName, idCard)) {
            return;
        }
        getView().showDialog();
        // The request runs off the main thread, and the dialog is hidden later by the notifiers or
        // by VerifyResponseCallback.onComplete.
        RealTimeThreadPool.getInstance().execute(new SecureVerifyTask(this, cipherBaseResModel, securityService, idCard, activity, uid, realName, tryCount));
    }
}
