/*
 * Resets the static flag that decides whether requests carry the device info; nothing else is
 * cleared, and the context is not read.
 */
package com.calvalio.phone_login.utils;

import android.content.Context;

import com.calvalio.base.utils.CommonParamUtils;

public class LoginUtils {

    /**
     * Forgets that a login succeeded on this device, so requests no longer carry its device info.
     */
    public static void clearLogin(Context context) {
        CommonParamUtils.addBDInfo = false;
    }
}
