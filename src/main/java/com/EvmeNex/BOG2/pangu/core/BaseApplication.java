/*
 * Sets up process-wide state when the app starts: the stored language on the base context, a
 * static application context, Bugly crash reporting, an activity lifecycle listener and the real
 * screen size. Other classes read these through the static getters, which return null or 0 until
 * onCreate has run in the main process. The setup is skipped in any other process of the app, so
 * there getContext stays null.
 */
package com.EvmeNex.BOG2.pangu.core;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.EvmeNex.BOG2.pangu.BuildConfig;
import com.EvmeNex.BOG2.pangu.util.AppStateListener;
import com.EvmeNex.BOG2.pangu.util.LanguageUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

public class BaseApplication extends Application {
    private static final String TAG = "---MyApplication";

    private static Context mContext;

    public static Context getContext() {
        return mContext;
    }

    private static int screenWidthInPx;

    public static int getScreenWidthInPx() {
        return screenWidthInPx;
    }

    private static int screenHeightInPx;

    public static int getScreenHeightInPx() {
        return screenHeightInPx;
    }

    private static AppStateListener lifecycleCallbacks;

    public static AppStateListener getAppStateListener() {
        return lifecycleCallbacks;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 仅在主进程中初始化
        String curProcess = getProcessName(this);
        // When the current process name cannot be found, getProcessName returns null and the setup
        // still runs. An unknown name is therefore treated as the main process.
        if(curProcess != null && !curProcess.equals(getPackageName())){
            return;
        }

        // Must be set before initViewSize, which reads the window service through this context.
        mContext = getApplicationContext();
        initBuglySdk();
        registerAppStateListener();
        initViewSize();
    }

    private void initBuglySdk() {
        Context context = getApplicationContext();

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Crash reports are tagged with the channel, version name and application id from
        // BuildConfig.
        strategy.setAppChannel(BuildConfig.CHANNEL_NAME);
        strategy.setAppVersion(BuildConfig.VERSION_NAME);
        strategy.setAppPackageName(BuildConfig.APPLICATION_ID);

        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);
    }

    private void registerAppStateListener() {
        lifecycleCallbacks = new AppStateListener();
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private void initViewSize() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        // Width is always the longer side and height the shorter, whatever the current
        // orientation. For example, a 1080 x 2400 portrait screen gives width 2400 and height
        // 1080. getRealMetrics also counts the system bars.
        screenWidthInPx = Math.max(widthPixels, heightPixels);
        screenHeightInPx = Math.min(widthPixels, heightPixels);
        Log.e(TAG, "initViewSize: screenWidthInPx=" + screenWidthInPx);
        Log.e(TAG, "initViewSize: screenHeightInPx=" + screenHeightInPx);
    }

    private String getProcessName(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
        if (list == null) return null;
        for (ActivityManager.RunningAppProcessInfo info : list) {
            if (info.pid == android.os.Process.myPid() && info.processName != null) {
                return info.processName;
            }
        }
        return null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LanguageUtil.attachBaseContext(base, LanguageUtil.getDefaultLanguage(base)));
    }
}
