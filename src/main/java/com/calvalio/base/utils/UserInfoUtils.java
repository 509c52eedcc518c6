package com.calvalio.base.utils;

import android.content.Context;
import android.util.Log;

import com.calvalio.base.db.AccountDb;
import com.calvalio.base.model.UserInfoModel;

public class UserInfoUtils {
    private static final String TAG = "UserInfoUtils";
    /** login_type of a guest account; "1" is account and password, "2" phone and SMS code. */
    public static final String TOURIST_LOGIN_TYPE = "3";

    /**
     * Whether a step after login (real name, anti-addiction, pay limits) takes the account over.
     * None of those steps is in this build yet, so the login always goes on.
     */
    public static boolean paid(UserInfoModel userInfo, Context context) {
        return false;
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
