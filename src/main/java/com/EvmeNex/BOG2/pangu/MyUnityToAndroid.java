/*
 * Gives the Unity side one object to call for login, logout, exit, purchases, login music, policy
 * pages, display refresh rates, language and the Lebian package download. Most methods forward
 * straight to the MainSdk, PGCore or BGMManager singletons, or to LebianSdk with the application
 * context from BaseApplication. JSON strings from Unity are turned into GameInfo or SDKEvent
 * objects with Gson before they are passed on. setSDKParams should run before SDK calls that read
 * the game info, because it is the only place here that stores that object in PGCore and MainSdk.
 */
package com.EvmeNex.BOG2.pangu;

import android.content.Context;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.EvmeNex.BOG2.pangu.bean.GameInfo;
import com.EvmeNex.BOG2.pangu.bean.SDKEvent;
import com.EvmeNex.BOG2.pangu.core.BGMManager;
import com.EvmeNex.BOG2.pangu.core.BaseApplication;
import com.EvmeNex.BOG2.pangu.core.PGCore;
import com.EvmeNex.BOG2.pangu.sdk.MainSdk;
import com.EvmeNex.BOG2.pangu.util.DeviceId;
import com.EvmeNex.BOG2.pangu.util.LanguageUtil;
import com.excelliance.lbsdk.LebianSdk;
import com.google.gson.Gson;

import java.util.Locale;

/**
 * @Description: Unity 所有的接口都封装在此类，方便管理
 */
public class MyUnityToAndroid {

    /**
     * Created eagerly when the class loads. With the private constructor this is the only
     * instance, and Unity reaches it through this field.
     */
    public static MyUnityToAndroid Instance = new MyUnityToAndroid();

    private MyUnityToAndroid() {}

    // 接收Unity侧传递过来的SDK参数，这儿直接通过Gson转成GameInfo实例对象，方便调用
    public void setSDKParams(String gameInfoStr) {
        // A new Gson is made on each call. PGCore and MainSdk receive the same GameInfo reference,
        // so both hold one shared object.
        Gson gson = new Gson();
        GameInfo gameInfo = gson.fromJson(gameInfoStr, GameInfo.class);
        // 放在全局单例中
        PGCore.getInstance().setGameInfo(gameInfo);
        MainSdk.getInstance().setGameInfo(gameInfo);
    }

    /****************************************SDK登录流程相关********************************************/
    /**
     * @return SDK是否已登录
     */
    public boolean isSDKLogin() {
        return MainSdk.getInstance().isSDKLogin();
    }
    /**
     * 请求SDK登录
     */
    public void doSDKLogin(String token) {
        MainSdk.getInstance().doSDKLogin(token);
    }
    /**
     * @return SDK是否有自动登录
     */
    public boolean isSDKAutoLogin() {
        return MainSdk.getInstance().isSDKAutoLogin();
    }
    /**
     * 请求SDK执行自动登录
     */
    public void doSDKAutoLogin() {
        MainSdk.getInstance().doSDKAutoLogin();
    }
    /**
     * @return 是否显示用户中心按钮
     */
    public boolean showUserCenterBtn() {
        return MainSdk.getInstance().showUserCenterBtn();
    }
    /**
     * @return 是否使用SDK的用户中心
     */
    public boolean isSDKUserCenter() {
        return MainSdk.getInstance().isSDKUserCenter();
    }
    /**
     * 打开SDK用户中心
     */
    public void openSDKUserCenter() {
        MainSdk.getInstance().openSDKUserCenter();
    }
    /**
     * @return 是否显示登出按钮
     */
    public boolean showLogoutBtn() {
        return MainSdk.getInstance().showLogoutBtn();
    }

    /**
     * @return 是否使用SDK的登出接口
     */
    public boolean isSDKLogout() {
        return MainSdk.getInstance().isSDKLogout();
    }
    /**
     * 请求SDK登出
     */
    public void doSDKLogout() {
        MainSdk.getInstance().doSDKLogout();
    }
    /**
     * @return 是否使用SDK的退出接口
     */
    public boolean isSDKExit() {
        return MainSdk.getInstance().isSDKExit();
    }
    /**
     * 退出应用
     */
    public void doSDKExit() {
        MainSdk.getInstance().doSDKExit();
    }
    /******************************************************************************************/

    /****************************************播放背景音乐********************************************/

    public int PlayLoginBGMInUnity() {
        // Returns the position that BGMManager reads just before it releases the native player, so
        // Unity can carry on the login music from that point. The result is 0 when no player
        // exists.
        return BGMManager.getInstance().PlayLoginBGMInUnity();
    }

    public void RestartLoginBGM() {
        BGMManager.getInstance().RestartLoginBGM();
    }

    public void PauseLoginBGM() {
        BGMManager.getInstance().PauseLoginBGM();
    }

    public void StopLoginBGM() {
        BGMManager.getInstance().StopLoginBGM();
    }

    /****************************************购买流程********************************************/
    public void purchaseProduct(String productInfoStr) {
        MainSdk.getInstance().purchaseProduct(productInfoStr);
    }

    /****************************************其他功能********************************************/
    public boolean showUserPolicyBtn() {
        return PGCore.getInstance().showUserPolicyBtn();
    }
    public boolean showPrivacyPolicy() {
        return PGCore.getInstance().showPrivacyPolicy();
    }
    public void openUserPolicy() {
        PGCore.getInstance().OpenUserPolicy();
    }
    public void openPrivacyPolicy() {
        PGCore.getInstance().openPrivacyPolicy();
    }

    public int getAgeLimit() {
        return MainSdk.getInstance().getAgeLimit();
    }
    public boolean showRightAgeBtn() {
        // Always true, whatever the SDK reports.
        return true;
    }

    public String startGameBtnStyle() {
        return MainSdk.getInstance().startGameBtnStyle();
    }

    public void initThinkingAnalyticsSuccess(String deviceId) {
    }

    public void sendUnityDeviceId(String deviceId) {
    }

    public String getSupportRefreshRates() {
        // Collects the refresh rates the default display supports. From API 23 (M) they come from
        // the display modes, and older versions use the older per-display rate list.
        WindowManager wm = (WindowManager)BaseApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int sdk = Build.VERSION.SDK_INT;
        float[] refreshRates;
        if (sdk >= Build.VERSION_CODES.M) {
            // Each mode pairs a resolution with a rate, so one rate can appear more than once. For
            // example, two resolutions that both run at 60 Hz plus one at 90 Hz give "60;60;90".
            Display.Mode[] modes = display.getSupportedModes();
            refreshRates = new float[modes.length];
            for (int i = 0; i < modes.length; i++) {
                Display.Mode mode = modes[i];
                refreshRates[i] = mode.getRefreshRate();
            }
        } else {
            refreshRates = display.getSupportedRefreshRates();
        }
        // When there are no rates the result is an empty string, not a string holding only a
        // separator.
        if (refreshRates == null || refreshRates.length == 0)
            return "";
        // The trailing separator is removed below. Example: 59.94 and 90.0 give "60;90".
        StringBuilder sb = new StringBuilder();
        for (float f : refreshRates) {
            sb.append(Math.round(f)).append(";");
        }
        return sb.deleteCharAt(sb.length() - 1).toString();
    }

    public void sendGameEvent(String eventName, String eventInfoStr) {
        // Events named exactly "purchase" are dropped here, before any JSON parsing, so they never
        // reach MainSdk.sendGameEvent.
        if ("purchase".equals(eventName))
            return;
        // 将Unity侧的事件传递给SDK上报
        Gson gson = new Gson();
        SDKEvent eventInfo = gson.fromJson(eventInfoStr, SDKEvent.class);
        MainSdk.getInstance().sendGameEvent(eventName, eventInfo);
    }
    public String getDeviceId() {
        return DeviceId.getDeviceId(BaseApplication.getContext());
    }

    public String getDefaultLanguage() {

        // Maps the stored locale to one of two codes. Any Chinese locale, whatever its region,
        // gives "zh_CN", and every other language gives "en".
        Locale locale = LanguageUtil.getDefaultLanguage(BaseApplication.getContext());
        if ("zh".equals(locale.getLanguage())) {
            return "zh_CN";
        } else {
            return "en";
        }
    }

    public void changeLanguage(String language) {

        String lang;
        // Only the part before the first underscore is compared. So "zh_CN" and "zh_TW" both
        // become Locale.CHINESE, "en" becomes Locale.ENGLISH, and any other code also falls back
        // to English.
        int index = language.indexOf("_");
        if (index != -1) {
            lang = language.substring(0, index);
        } else {
            lang = language;
        }
        Locale locale = "zh".equals(lang) ? Locale.CHINESE : Locale.ENGLISH;
        LanguageUtil.changeGameLanguage(BaseApplication.getContext(), locale);
    }

    public boolean isLebianSmallPkg() {
        // Each Lebian call passes the application context kept by BaseApplication, not an
        // activity.
        return LebianSdk.isSmallPkg(BaseApplication.getContext());
    }
    public boolean isLebianDownloadFinished() {
        return LebianSdk.isDownloadFinished(BaseApplication.getContext());
    }

    public long getLebianTotalSize() {
        return LebianSdk.getTotalSize(BaseApplication.getContext());
    }

    public long getLebianTCurrentDlSize() {
        return LebianSdk.getCurrentDlSize(BaseApplication.getContext());
    }
    public void openLebianDownload() {
        LebianSdk.openDownload(BaseApplication.getContext());
    }
    public void closeLebianDownload() {
        LebianSdk.closeDownload(BaseApplication.getContext());
    }

    public String getLebianResCachePath() {
        return LebianSdk.getResCachePath(BaseApplication.getContext());
    }
}
