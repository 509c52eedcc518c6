/*
 * Base activity that keeps the UI in the game's chosen language and in full-screen mode. The
 * language is applied twice: once to the base context in attachBaseContext, and again to the
 * configuration in onCreate. A preferences listener, registered in onCreate and removed in
 * onDestroy, reapplies the language whenever the GameDefaultLanguage key changes. The system UI is
 * hidden again on every resume and whenever the window regains focus.
 */
package com.EvmeNex.BOG2.pangu.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.EvmeNex.BOG2.pangu.util.CommonUtil;
import com.EvmeNex.BOG2.pangu.util.LanguageUtil;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.updateConfiguration(this, LanguageUtil.getDefaultLanguage(this));
        registerLanguageChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonUtil.hideSystemUI(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus){
            CommonUtil.hideSystemUI(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterLanguageChangeListener(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        //绑定语言
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, LanguageUtil.getDefaultLanguage(newBase)));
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


    /**
     * Kept in a final field so the same object is passed to both register and unregister.
     * SharedPreferences holds listeners only weakly, so a listener held nowhere else could be
     * garbage-collected.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener langChangedListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

            if("GameDefaultLanguage".equals(key)){
                LanguageUtil.updateConfiguration(BaseActivity.this, LanguageUtil.getDefaultLanguage(BaseActivity.this));
            }
        }
    };

}
