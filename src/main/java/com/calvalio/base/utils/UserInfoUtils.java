package com.calvalio.base.utils;

import android.content.Context;
import android.util.Log;

import com.base.router.launcher.Router;
import com.calvalio.base.db.AccountDb;
import com.calvalio.base.model.UserInfoModel;

public class UserInfoUtils {
    private static final String TAG = "UserInfoUtils";
    /** login_type of a guest account; "1" is account and password, "2" phone and SMS code. */
    public static final String TOURIST_LOGIN_TYPE = "3";

    /**
     * Whether a step after login takes the account over, so that the login stops here: an account
     * that the server asks to verify its real name goes to the real-name screen, which carries the
     * login on.
     */
    public static boolean paid(UserInfoModel userInfo, Context context) {
        if (!"0".equals(userInfo.real_name_status)) {
            return false;
        }
        Router.getInstance().build("/gsc_realname_auth_library/RealNameAuthenticationActivity")
                .withParcelable("model", userInfo).withString("key_from", "key_from_login").navigation(context);
        return true;
    }

    /**
     * The logged-in account, or null.
     */
    public static UserInfoModel isLogin() {
        return AccountDb.getInstance().getLoginUser();
    }

    public static boolean isNoTourist(String loginType) {
        return !TOURIST_LOGIN_TYPE.equals(loginType);
    }

    public static void logExData(String module, Throwable t) {
        Log.e(TAG, module + " failed", t);
    }
}
