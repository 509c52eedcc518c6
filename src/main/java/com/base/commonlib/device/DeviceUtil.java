package com.base.commonlib.device;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The device's consent: device data may be read once the privacy policy is agreed to.
 */
public class DeviceUtil {

    private static final DeviceUtil instance = new DeviceUtil();

    private SharedPreferences sp;

    public static DeviceUtil getInstance() {
        return instance;
    }

    public static void init(Context context) {
        instance.sp = context.getApplicationContext().getSharedPreferences("gsc_device", Context.MODE_PRIVATE);
    }

    public void setAgreePrivacyPolicy() {
        sp.edit().putBoolean("agree_privacy_policy", true).apply();
    }

    public boolean isAgreePrivacyPolicy() {
        return sp.getBoolean("agree_privacy_policy", false);
    }
}
