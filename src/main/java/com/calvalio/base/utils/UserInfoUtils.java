package com.calvalio.base.utils;

import android.content.Context;
import android.util.Log;

import com.calvalio.base.model.UserInfoModel;

public class UserInfoUtils {
    private static final String TAG = "UserInfoUtils";

    /**
     * Whether a step after login (real name, anti-addiction, pay limits) takes the account over.
     * None of those steps is in this build yet, so the login always goes on.
     */
    public static boolean paid(UserInfoModel userInfo, Context context) {
        return false;
    }

    public static void logExData(String module, Throwable t) {
        Log.e(TAG, module + " failed", t);
    }
}
