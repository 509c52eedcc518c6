/*
 * Shared base for QQ share handlers built on the Tencent SDK. checkConfig reads the QQ app_id from
 * the platform config, and init lazily creates one Tencent instance with whatever mAppId holds at
 * that moment. doShareToQQ and doPushToQQ post to the main thread and call the subclass's onShare
 * or onPushShare with that instance and mUiListener. mUiListener maps SDK completion, error and
 * cancel to the handler's share listener as 200, 202 and 201. isMobileQQSupportShare compares the
 * installed QQ version with 4.1 using compareVersion.
 */
package com.base.socializelib.handler.qq;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.socializelib.config.SocializeConfig;
import com.base.socializelib.handler.BaseShareHandler;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.Map;

public abstract class BaseQQShareHandler extends BaseShareHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until checkConfig finds an app_id; once it is non-empty, checkConfig no longer rereads
     * the config.
     */
    public String mAppId;
    /**
     * Created at most once by init, and left null if creation throws.
     */
    public Tencent mTencent;

    public BaseQQShareHandler(Activity activity, SocializeConfig socializeConfig) {
        super(activity, socializeConfig);
    }

    private int compareVersion(String version1, String version2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{version1, version2}, this, changeQuickRedirect, false, 3152,
                new Class[]{String.class, String.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Null sorts below any string, and two nulls compare equal.
        if (version1 == null && version2 == null) return 0;
        if (version1 != null && version2 == null) return 1;
        if (version1 == null && version2 != null) return -1;

        // Dot-separated parts are compared numerically from the left, so "4.9" vs "4.10" compares
        // 9 with 10 and returns -1, while plain string order would put "4.9" after.
        String[] s1 = version1.split("\\.");
        String[] s2 = version2.split("\\.");
        try {
            int i = 0;
            for (; i < s1.length && i < s2.length; i++) {
                int s1Data = Integer.parseInt(s1[i]);
                int s2Data = Integer.parseInt(s2[i]);
                if (s1Data < s2Data) {
                    return -1;
                }
                if (s1Data > s2Data) {
                    return 1;
                }
            }
            // With an equal common prefix, the longer version wins, so both "4.1.2" and "4.1.0"
            // compare as 1 against "4.1".
            if (s1.length > i) {
                return 1;
            } else if (s2.length > i) {
                return -1;
            }

        } catch (NumberFormatException e) {
            // A non-numeric part reached by the loop falls back to whole-string order, which can
            // return any sign and size, not just -1 or 1. "3.x" vs "4.1" still returns -1, because
            // 3 < 4 is decided before "x" is parsed.
            return version1.compareTo(version2);
        }
        return 0;
    }

    @SuppressWarnings("unchecked")
    private Map<String, String> getAppConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3146, new Class[0],
                Map.class);
        if (result.isSupported) {
            return (Map<String, String>) result.result;
        }
        // Returns the developer settings registered under the QQ key; checkConfig treats a null or
        // empty map as not configured.
        return socializeConfig.getPlatformConfig().getPlatformDevInfo("QQ");
    }

    @Override
    public void checkConfig() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3147, new Class[0], void.class).isSupported) {
            return;
        }
        // An app id that is already set is kept, so the config is read only until a non-empty id
        // is found.
        if (!TextUtils.isEmpty(mAppId)) {

            return;
        }
        Map<String, String> appConfig = getAppConfig();
        if (appConfig == null || appConfig.isEmpty()) {

            return;
        }

        // A missing app_id key leaves mAppId null, so the next checkConfig call looks again.
        mAppId = appConfig.get("app_id");

    }


    @Override
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3148, new Class[0], void.class).isSupported) {
            return;
        }
        try {
            // The null check means repeat calls to init create nothing new; exceptions are
            // swallowed, and mTencent then stays null and is handed to subclasses as null.
            if (mTencent == null) {
                Context context = getContext().getApplicationContext();
                // The SDK gets the application context, and the file-provider authority is the
                // host package name followed by .fileprovider.
                mTencent = Tencent.createInstance(mAppId, context, getContext().getPackageName() + ".fileprovider");
            }
        } catch (Exception e) {
        }
    }

    private boolean isMobileQQSupportShare(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3151,
                new Class[]{Context.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        PackageManager pm = context.getPackageManager();
        try {
            // True only when QQ is installed and its versionName compares at least equal to 4.1; a
            // null versionName compares lower and gives false.
            PackageInfo pi = pm.getPackageInfo("com.tencent.mobileqq", 0);
            return compareVersion(pi.versionName, "4.1") >= 0;
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            // MobileQQ 未安装；
            return false;
        }
    }


    /**
     * One listener is shared by every share and push call on this handler; it fetches the share
     * listener at callback time and does nothing when none is set.
     */
    public final IUiListener mUiListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 3171, new Class[]{Object.class},
                    void.class).isSupported) {
                return;
            }
            if (getShareListener() != null) {
                getShareListener().onSuccess(getMedia(), 200);
            }
        }

        @Override
        public void onError(UiError e) {
            if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 3172, new Class[]{UiError.class},
                    void.class).isSupported) {
                return;
            }
            if (getShareListener() != null) {
                // Failures are reported with status 202 and only the UiError's errorMessage.
                getShareListener().onFailure(getMedia(), 202, e.errorMessage);
            }
        }

        @Override
        public void onCancel() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3170, new Class[0], void.class).isSupported) {
                return;
            }
            if (getShareListener() != null) {
                getShareListener().onCancel(getMedia(), 201);
            }
        }

        @Override
        public void onWarning(int i) {

        }
    };

    /**
     * Subclass hook for the SDK push call; doPushToQQ runs it on the main thread with this
     * handler's Tencent instance and mUiListener.
     */
    public abstract void onPushShare(final Activity activity, final Tencent mTencent, final Bundle extBundle, final IUiListener mUiListener);

    public void doPushToQQ(final Activity activity, final Bundle extBundle) {
        if (PatchProxy.proxy(new Object[]{activity, extBundle}, this, changeQuickRedirect, false, 3150,
                new Class[]{Activity.class, Bundle.class}, void.class).isSupported) {
            return;
        }
        // mTencent is read when the runnable runs, not when this method is called, so an init that
        // completes in between is still seen.
        doOnMainThread(new Runnable() {
            @Override
            public void run() {
                onPushShare(activity, mTencent, extBundle, mUiListener);
            }
        });
    }

    /**
     * Subclass hook for the normal share call, run by doShareToQQ on the main thread; it receives
     * mUiListener so results reach the share listener.
     */
    public abstract void onShare(final Activity activity, final Tencent mTencent, final Bundle extBundle, final IUiListener mUiListener);

    public void doShareToQQ(final Activity activity, final Bundle extBundle) {
        if (PatchProxy.proxy(new Object[]{activity, extBundle}, this, changeQuickRedirect, false, 3149,
                new Class[]{Activity.class, Bundle.class}, void.class).isSupported) {
            return;
        }
        // Same main-thread hop as doPushToQQ; the only difference is that it calls onShare.
        doOnMainThread(new Runnable() {
            @Override
            public void run() {
                onShare(activity, mTencent, extBundle, mUiListener);
            }
        });
    }
}
