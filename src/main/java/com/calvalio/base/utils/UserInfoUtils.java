/*
 * Decides after a login whether extra screens must take the account over. It also wraps calls to
 * the router's log, user-info and flow services, the account store and the game callback.
 * takeOverLogin returns at once on a pending unregistration. Otherwise it stores the user and
 * starts the agreement, guest upgrade and safe phone steps, which end in the real-name screen or
 * in the saved login being handed to the game. The other methods send tracking events, ask the
 * game to exit, read the logged-in account and log failures.
 */
package com.calvalio.base.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.base.commonlib.callback.CallbackManager;
import com.base.router.launcher.Router;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.db.AccountDb;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.ILogService;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;

import java.util.HashMap;
import java.util.Map;

public class UserInfoUtils {
    private static final String TAG = "UserInfoUtils";
    /** login_type of a guest account; "1" is account and password, "2" phone and SMS code. */
    public static final String TOURIST_LOGIN_TYPE = "3";

    /**
     * Whether the steps after login take the account over, so that the login stops here. An account
     * waiting for its unregistration goes to its waiting screen. Otherwise the steps are for a user
     * who has not agreed to the web agreement, a guest, an account without a safe phone, or one
     * whom the server asks to verify the real name. The steps run as a chain (agreement, guest
     * upgrade, safe phone); at its end the real-name screen carries the login on, or the login is
     * saved and handed to the game from the login screen (context).
     */
    public static boolean takeOverLogin(UserInfoModel userInfo, Context context) {
        // Unregistration is checked first and skips every other check.
        if (userInfo.unregister != null) {
            Router.getInstance().build("/gsc_account_unregister_library/AccountUnregisterWaitingPeriodActivity")
                    .withParcelable("model", userInfo).navigation(context);
            return true;
        }
        // Needed when the web agreement is on and this uid is not the one that last agreed.
        // TextUtils.equals also treats two nulls as equal.
        boolean agreementNeeded = GSCBaseConfig.getInstance().isWebAgreement()
                && !TextUtils.equals(userInfo.uid, GSCBaseConfig.getInstance().getAgreementUid());
        boolean realNameNeeded = "0".equals(userInfo.real_name_status);
        // Returns false only when all four checks pass. An is_tourist of "1" or a bind_phone of
        // "0" alone is enough to go on with the steps.
        if (!agreementNeeded && !realNameNeeded && !"1".equals(userInfo.is_tourist) && !"0".equals(userInfo.bind_phone)) {
            return false;
        }
        ((UserInfoService) Router.getInstance().build("/gsc_base/UserInfoService").navigation()).setUserInfo(userInfo);
        ((RouteProcessService) Router.getInstance().build("/gsc_base/RouteProcessService").navigation()).start(() -> {
            // realNameNeeded was fixed before the chain began, so a status changed during the
            // steps is not seen here.
            if (realNameNeeded) {
                Router.getInstance().build("/gsc_realname_auth_library/RealNameAuthenticationActivity")
                        .withParcelable("model", userInfo).withString("key_from", "key_from_login").navigation(context);
            } else {
                // context must be a BaseActivity on this path, because it is cast to hand the
                // login to the game.
                AccountDb.getInstance().saveAccount(userInfo.uid, userInfo.login_type, userInfo.uid, userInfo);
                ((BaseActivity<?>) context).callbackGameLogin(userInfo);
            }
        }, "/auth/agreement", "/auth/tourist_upgrade", "/auth/safe_phone");
        return true;
    }

    /**
     * Sends an event of a module through the log service.
     */
    public static void trackData(String module, String category, String action, boolean isDelay, Map<String, String> ext) {
        ((ILogService) Router.getInstance().build("/gsc_log_interface_library/LogInterface").navigation())
                .trackDataPageView(action, category, module, ext);
    }

    /**
     * Tracks a single event under module "gsc_base" and category "event", with no extras.
     */
    public static void trackData(String event) {
        trackData("gsc_base", "event", event, false, new HashMap<>());
    }

    /**
     * Asks the game to exit.
     */
    public static void callback2GameExit() {
        // The exit request goes through the callback that CallbackManager holds, with key
        // "key_exit" and an empty bundle.
        CallbackManager.getInstance().getCallback().callback("key_exit", new Bundle());
    }

    /**
     * The logged-in account, or null.
     */
    public static UserInfoModel getLoginUser() {
        return AccountDb.getInstance().getLoginUser();
    }

    public static boolean isNoTourist(String loginType) {
        // Any other type, null included, counts as not a guest.
        return !TOURIST_LOGIN_TYPE.equals(loginType);
    }

    public static void logExData(String module, Throwable t) {
        // Logs at error level with the stack trace. For example, module "login" logs "login
        // failed".
        Log.e(TAG, module + " failed", t);
    }
}
