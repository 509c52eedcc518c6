/*
 * Activity that hosts the Unity player and passes its lifecycle, activity results and back key to
 * MainSdk. onCreate also gives PGCore this activity, starts JPush and sets Bugly's device id. It
 * extends UnityPlayerActivity rather than BaseActivity, so it carries its own copy of the language
 * handling. The language is bound in attachBaseContext and applied again in onCreate, and a
 * preferences listener reapplies it when GameDefaultLanguage changes, until onDestroy removes the
 * listener.
 */
package com.EvmeNex.BOG2.pangu.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.jpush.android.api.JPushInterface;

import com.EvmeNex.BOG2.pangu.sdk.MainSdk;
import com.EvmeNex.BOG2.pangu.util.DeviceId;
import com.EvmeNex.BOG2.pangu.util.LanguageUtil;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * @Description: 游戏Activity，用于回调SDK生命周期
 */
public class GameActivity extends UnityPlayerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.updateConfiguration(this, LanguageUtil.getDefaultLanguage(this));
        registerLanguageChangeListener(this);
        MainSdk.getInstance().onCreate(this, savedInstanceState);
        // PGCore keeps this activity and reads the policy titles from it, so the policy pages can
        // open only after this line has run.
        PGCore.getInstance().init(this);
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        // Crash reports are keyed by the same device id that MyUnityToAndroid.getDeviceId returns
        // to Unity.
        CrashReport.setDeviceId(this, DeviceId.getDeviceId(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        MainSdk.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainSdk.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MainSdk.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        MainSdk.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainSdk.getInstance().onDestroy();
        // Unregistered here so the preferences no longer call back into a destroyed activity.
        unregisterLanguageChangeListener(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        //绑定语言
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, LanguageUtil.getDefaultLanguage(newBase)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MainSdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the SDK takes over exiting, the back key runs the SDK's exit flow, and returning
        // true stops the default back handling. Otherwise the key goes to the parent class.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && MainSdk.getInstance().isSDKExit()) {
            // 如果SDK有接管退出接口，就调用该SDK接口
            MainSdk.getInstance().doSDKExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 注册从 框架内部进行语言修改的监听
     */
    public void registerLanguageChangeListener(Context context){
        SharedPreferences sp = LanguageUtil.getLanguageSP(context);
        sp.registerOnSharedPreferenceChangeListener(langChangedListener);
    }

    /**
     * 注销 框架内部进行语言修改的监听
     */
    public void unregisterLanguageChangeListener(Context context){
        SharedPreferences sp = LanguageUtil.getLanguageSP(context);
        sp.unregisterOnSharedPreferenceChangeListener(langChangedListener);
    }


    private final SharedPreferences.OnSharedPreferenceChangeListener langChangedListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

            if("GameDefaultLanguage".equals(key)){
                LanguageUtil.updateConfiguration(GameActivity.this, LanguageUtil.getDefaultLanguage(GameActivity.this));
            }
        }
    };
}
