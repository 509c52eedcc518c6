package com.EvmeNex.BOG2.pangu.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.EvmeNex.BOG2.pangu.bean.GameInfo;
import com.EvmeNex.BOG2.pangu.bean.SDKEvent;
import com.EvmeNex.BOG2.pangu.core.BGMManager;

/**
 * @Description: 游戏与SDK之间唯一的连接，MyUnityToAndroid 和 GameActivity 只通过它调用SDK
 */
public class MainSdk {
    private static final String TAG = "---MainSdk";

    private static final MainSdk ourInstance = new MainSdk();

    public static MainSdk getInstance() {
        return ourInstance;
    }

    private MainSdk() {
    }

    private Activity mActivity;
    private GameInfo gameInfo;

    public void setGameInfo(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    /****************************************登录********************************************/
    // The account login is not in this build yet: nobody is logged in and no account is stored.
    public boolean isSDKLogin() {
        return false;
    }

    public void doSDKLogin(String token) {
        Log.e(TAG, "doSDKLogin: account login not in this build");
    }

    public boolean isSDKAutoLogin() {
        return false;
    }

    public void doSDKAutoLogin() {
        Log.e(TAG, "doSDKAutoLogin: no stored account");
    }

    /****************************************用户中心********************************************/
    // The user center is not in this build yet, so the game shows no button for it.
    public boolean showUserCenterBtn() {
        return false;
    }

    public boolean isSDKUserCenter() {
        return false;
    }

    public void openSDKUserCenter() {
        Log.e(TAG, "openSDKUserCenter: user center not in this build");
    }

    /****************************************登出********************************************/
    // Logout is not in this build yet: with nobody logged in there is nothing to log out.
    public boolean showLogoutBtn() {
        return false;
    }

    public boolean isSDKLogout() {
        return false;
    }

    public void doSDKLogout() {
        Log.e(TAG, "doSDKLogout: nobody logged in");
    }

    /****************************************退出********************************************/
    public boolean isSDKExit() {
        return true;
    }

    public void doSDKExit() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    /****************************************支付与事件********************************************/
    // The SDK's pay path is not in this build yet: no product can be bought.
    public void purchaseProduct(String productInfoStr) {
        Log.e(TAG, "purchaseProduct: pay path not in this build: " + productInfoStr);
    }

    // Tracking is not in this build yet: the event is only logged.
    public void sendGameEvent(String eventName, SDKEvent eventInfo) {
        Log.d(TAG, "sendGameEvent " + eventName + " " + eventInfo);
    }

    public int getAgeLimit() {
        return gameInfo == null ? 0 : gameInfo.ageLimit;
    }

    public String startGameBtnStyle() {
        return gameInfo == null ? null : gameInfo.startGameBtnStyle;
    }

    /****************************************生命周期********************************************/
    /**
     * The game opens on its login screen, so the login music starts with the SDK.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        mActivity = activity;
        BGMManager.getInstance().PlayBGM(activity);
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        mActivity = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
