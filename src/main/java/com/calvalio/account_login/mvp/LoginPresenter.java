/*
 * Starts password logins for a LoginView: login checks the view and the input, shows a dialog and
 * hands a LoginTask to a thread pool. LoginTask calls back into it for the request parameters and
 * uses loginState to issue the request. LoginCallback calls back into it for the user check and
 * for further sends.
 */
package com.calvalio.account_login.mvp;

import android.app.Activity;
import android.text.TextUtils;

import com.base.commonlib.toast.ToastUtils;
import com.calvalio.base.db.ConfigDb;
import com.calvalio.base.model.CipherBaseResModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.service.ISecurityService;
import com.calvalio.base.utils.CommonParamUtils;
import com.calvalio.base.utils.RealTimeThreadPool;
import com.calvalio.base.utils.ResourceUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class LoginPresenter extends BasePresenter<LoginView> {

    /**
     * Shared by every LoginTask this presenter starts; each one calls its request method.
     */
    public LoginState loginState = new LoginState();

    public void login(String userName, String password, ISecurityService securityService,
            CipherBaseResModel cipherBaseResModel, int retryCount, Activity activity) {
        // Checked first because checkInput and showDialog both go through getView.
        if (isViewDetached()) {
            return;
        }

        if (!checkInput(userName, password)) {
            return;
        }

        getView().showDialog();

        // The request itself runs on the thread pool
        RealTimeThreadPool.getInstance().execute(new LoginTask(this, userName, password, securityService,
                cipherBaseResModel, retryCount, activity));
    }

    /**
     * Checks the user name before the password and shows a toast only for the first empty one.
     */
    public final boolean checkInput(String userName, String password) {
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showToast(getResString("gsc_string_tip_account_input"));
            return false;
        }

        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(getResString("gsc_string_pwd_input"));
            return false;
        }

        return true;
    }

    public final Map<String, Object> createLoginParams(String userName, String password)
            throws Exception {
        Map<String, Object> param = new HashMap<>();
        param.put("user_id", userName);
        // URLEncoder.encode declares a checked exception, hence the throws clause; LoginTask
        // reports it through LoginErrorRunnable.
        param.put("pwd", URLEncoder.encode(password, "UTF-8"));
        param.put("version", 3);
        // Extra parameters are added only when the stored activate flag is true.
        if (ConfigDb.getInstance().getBoolean("activate")) {
            CommonParamUtils.paramAddBDInfo(param);
        }
        return param;
    }

    /**
     * True only for a non-null user with a non-empty uid and access_key; LoginCallback saves the
     * account only in that case.
     */
    public final boolean hasValidUser(UserInfoModel userInfo) {
        return !(userInfo == null || TextUtils.isEmpty(userInfo.uid)
                || TextUtils.isEmpty(userInfo.access_key));
    }

    /**
     * Looks up the string id by name at runtime, so it needs an attached view for its Context.
     */
    public final String getResString(String name) {
        return getView().getContext().getString(
                ResourceUtil.getStringId(getView().getContext(), name));
    }

}
