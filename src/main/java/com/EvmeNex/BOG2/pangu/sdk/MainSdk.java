/*
 * Connects the Unity game to the platform SDK: Unity calls the public methods, and every result
 * goes back through UnitySendMessage to the SDKCallback object under an On...Result method.
 * onCreate must run first, because it stores the activity and sets up the stores, router,
 * callback, base config and cloud handler that the other methods use; setGameInfo then starts
 * tracking. Login state lives in loginUser. onLogin sets it from the login screen, auto-login or
 * the cloud host, and logout or a user-center re-login clears it. Payment and the float ball
 * depend on that field. Every screen opened through the router answers through onSdkCallback,
 * which is registered with CallbackManager.
 */
package com.EvmeNex.BOG2.pangu.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.EvmeNex.BOG2.pangu.BuildConfig;
import com.EvmeNex.BOG2.pangu.bean.GameInfo;
import com.EvmeNex.BOG2.pangu.bean.SDKEvent;
import com.EvmeNex.BOG2.pangu.core.BGMManager;
import com.EvmeNex.BOG2.pangu.util.DeviceId;
import com.base.apm.Skynet;
import com.base.apm.jcrash.SkynetUncaughtExceptionHandler;
import com.base.apm.network.NetworkPlugin;
import com.base.baseconnnect.BaseSDKConnectManager;
import com.base.commonlib.callback.CallbackManager;
import com.base.commonlib.device.DeviceUtil;
import com.base.commonlib.toast.ToastUtils;
import com.base.gsc_data.utils.CommonTools;
import com.base.router.launcher.Router;
import com.base.track.Track;
import com.base.track.storage.presistent.RemoteSDKConfig;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.UrlConfig;
import com.calvalio.base.area.CountryManager;
import com.calvalio.base.db.AccountDb;
import com.calvalio.base.db.ConfigDb;
import com.calvalio.base.db.DataStore;
import com.calvalio.base.http.HttpRequest;
import com.calvalio.base.model.OrderReqModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.RequestCallback;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.base.utils.TagUtils;
import com.calvalio.cobbler.Cobbler;
import com.calvalio.cobbler.api.DefaultPatchApiImp;
import com.calvalio.cobbler.bean.Patch;
import com.calvalio.cobbler.data.EventRecorder;
import com.calvalio.cobbler.patch.PatchManager;
import com.calvalio.floatball.FloatingContext;
import com.calvalio.floatball.FloatingManager;
import com.dorrelix.service.IShareService;
import com.calvalio.pay.BillingClient;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.unity3d.player.UnityPlayer;
import com.vallerex.cloudgame.message.BaseCloudGameMessageHandler;
import com.vallerex.cloudgame.message.CloudGameMessageListener;
import com.vallerex.cloudgame.message.handler.AlyCloudGameMessageHandler;
import com.vallerex.cloudgame.message.handler.HmyCloudGameMessageHandler;
import com.vallerex.cloudgame.message.handler.WeyCloudGameMessageHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 游戏与SDK之间唯一的连接，MyUnityToAndroid 和 GameActivity 只通过它调用SDK
 */
public class MainSdk {
    /** Unity's receiver of the SDK's results. */
    private static final String UNITY_OBJECT = "SDKCallback";

    /**
     * Created eagerly and behind a private constructor, so every caller shares this one SDK state.
     */
    private static final MainSdk ourInstance = new MainSdk();

    public static MainSdk getInstance() {
        return ourInstance;
    }

    private MainSdk() {
    }

    /**
     * Set in onCreate and cleared in onDestroy; setGameInfo, the routed screens and billing all
     * use it, so they belong between those two calls.
     */
    private Activity mActivity;
    /**
     * Applies the patches that applyPatches fetches on the cobbler thread.
     */
    private final PatchManager patchManager = new PatchManager();
    /** The message channel of the cloud host the game runs in; null outside a cloud host. */
    private BaseCloudGameMessageHandler cloudHandler;
    /**
     * Null until Unity sends it; getAgeLimit and startGameBtnStyle then fall back to 0 and null.
     */
    private GameInfo gameInfo;
    /**
     * The logged-in user, or null; isSDKLogin, purchaseProduct and onResume all test it.
     */
    private UserInfoModel loginUser;

    /**
     * Tracking starts with the game's ids; the track config from the server then switches it on.
     */
    public void setGameInfo(GameInfo gameInfo) {
        // Stored before the null check, so a null clears the previous info and the age limit and
        // button style go back to their defaults.
        this.gameInfo = gameInfo;
        if (gameInfo == null) {
            return;
        }
        // The per-installation id is passed as both device ids to tracking.
        String deviceId = DeviceId.getDeviceId(mActivity);
        BaseSDKConnectManager.getInstance().initTrack(mActivity.getApplication(), gameInfo.appId, BuildConfig.APPLICATION_ID,
                gameInfo.channelId, "android", deviceId, deviceId, BuildConfig.VERSION_NAME, gameInfo.serverId, gameInfo.merchantId);
        // Fetches the track config for the game's ids from the base URL, with the system locale's
        // country.
        Track.getTrackConfig(gameInfo.appId, "", gameInfo.merchantId, gameInfo.channelId, UrlConfig.getBaseUrl(),
                java.util.Locale.getDefault().getCountry(), new RemoteSDKConfig(null));
    }

    /****************************************登录********************************************/
    public boolean isSDKLogin() {
        return loginUser != null;
    }

    /**
     * Opens the SDK's login screen; its result comes back through the game callback. The screen
     * signs in with account and password, so the game's token is not used.
     */
    public void doSDKLogin(String token) {
        // The login screen's answer arrives as key_login in onSdkCallback, which hands its "model"
        // to onLogin.
        Router.getInstance().build("/gsc_account_login_library/LoginActivity").navigation(mActivity);
    }

    public boolean isSDKAutoLogin() {
        // True when a stored account exists, the one doSDKAutoLogin would use.
        return AccountDb.getInstance().getLoginUser() != null;
    }

    /**
     * Logs in with the stored account; Unity gets the login result, a failure when none is stored.
     */
    public void doSDKAutoLogin() {
        onLogin(AccountDb.getInstance().getLoginUser());
    }

    /****************************************用户中心********************************************/
    public boolean showUserCenterBtn() {
        return true;
    }

    public boolean isSDKUserCenter() {
        return true;
    }

    /**
     * Opens the account-protection screen of the logged-in user; its close (6005) and re-login
     * (6003) codes come back through the game callback.
     */
    public void openSDKUserCenter() {
        Router.getInstance().build("/gsc_account_protect_library/AccountProtectActivity").navigation(mActivity);
    }

    /****************************************登出********************************************/
    public boolean showLogoutBtn() {
        return true;
    }

    public boolean isSDKLogout() {
        return true;
    }

    /**
     * Forgets the stored account, so auto-login no longer uses it, and tells Unity.
     */
    public void doSDKLogout() {
        // All three holders of the user are cleared, the stored account, this field and the shared
        // user service, so isSDKLogin, auto-login and the SDK's screens agree; Unity always gets
        // code 0.
        AccountDb.getInstance().logout();
        loginUser = null;
        userInfoService().setUserInfo(null);
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnLogoutResult", "{\"code\":0}");
    }

    private static UserInfoService userInfoService() {
        // The shared user service is looked up through the router on every call.
        return (UserInfoService) Router.getInstance().build("/gsc_base/UserInfoService").navigation();
    }

    /**
     * Sets or clears the user in both this class and the shared service, then reports to Unity:
     * code -1 for a null user, or code 0 with uid and access_key. Only a real user is tracked as a
     * login and triggers the connect manager's update.
     */
    private void onLogin(UserInfoModel user) {
        loginUser = user;
        userInfoService().setUserInfo(user);
        JsonObject result = new JsonObject();
        result.addProperty("code", user == null ? -1 : 0);
        if (user != null) {
            BaseSDKConnectManager.getInstance().trackLogin(user.uid);
            BaseSDKConnectManager.getInstance().update();
            result.addProperty("uid", user.uid);
            result.addProperty("access_key", user.access_key);
        }
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnLoginResult", result.toString());
    }

    /**
     * Results of the SDK's screens: a login, the user center closing (6003: log in again), a logout
     * (the account's unregistration), the init agreement passed (-1 when its answer could not be
     * read), an order handed back by the real-name check, a pay ended on the limit notice, or the
     * SDK asking the game to exit.
     */
    private void onSdkCallback(String key, Bundle data) {
        // Each key brings its own bundle entries: key_login has "model", key_account_protect has
        // "code" and "msg", and key_pay has "order".
        if ("key_login".equals(key)) {
            onLogin(data.getParcelable("model"));
        } else if ("key_account_protect".equals(key)) {
            // The code comes as a string. 6003 drops the login here and in the user service but
            // keeps the stored account, so auto-login can still use it. Every code, 6005 included,
            // goes to Unity as a number with its message.
            String code = data.getString("code");
            if ("6003".equals(code)) {
                loginUser = null;
                userInfoService().setUserInfo(null);
            }
            JsonObject result = new JsonObject();
            result.addProperty("code", Integer.parseInt(code));
            result.addProperty("msg", data.getString("msg"));
            UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnUserCenterResult", result.toString());
        } else if ("key_agreement".equals(key)) {
            UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnAgreementResult",
                    "{\"code\":" + (CommonUtils.isAgreementFailed ? -1 : 0) + "}");
        } else if ("key_logout".equals(key)) {
            doSDKLogout();
        } else if ("key_pay".equals(key)) {
            // The order from the real-name check re-enters purchaseProduct with its product info,
            // so the server's pay check runs again.
            purchaseProduct(((OrderReqModel) data.getParcelable("order")).product_info);
        } else if ("key_pay_close".equals(key)) {
            // -2 marks a pay ended on the limit notice, apart from the -1 failures.
            sendPayResult(-2, "支付已关闭");
        } else if ("key_exit".equals(key)) {
            doSDKExit();
        }
    }

    /****************************************退出********************************************/
    public boolean isSDKExit() {
        return true;
    }

    /**
     * With no activity held, before onCreate or after onDestroy, this does nothing.
     */
    public void doSDKExit() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    /****************************************支付与事件********************************************/
    /**
     * The server's pay check first: an account without a verified real name goes to the real-name
     * check, which hands the order back; a limited account (a minor) gets the limit notice, whose
     * button ends the pay; otherwise the store's billing takes the order. Unity gets OnPayResult.
     */
    public void purchaseProduct(String productInfoStr) {
        // Without a login Unity gets -1 at once and no request is made.
        if (loginUser == null) {
            sendPayResult(-1, "请先登录");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("uid", loginUser.uid);
        params.put("access_key", loginUser.access_key);
        params.put("product_info", productInfoStr);
        // The reply's fields are tested in order, so an account without a verified real name never
        // reaches the limit test or billing.
        new HttpRequest("api/pay/check").request(params, new RequestCallback() {
            @Override
            public void onSuccess(Object body) {
                JsonObject reply = new Gson().fromJson((String) body, JsonObject.class);
                // Only the string "0" sends the order to the real-name check; a missing field
                // skips this branch.
                if (reply.has("real_name_status") && "0".equals(reply.get("real_name_status").getAsString())) {
                    OrderReqModel order = new OrderReqModel();
                    order.product_info = productInfoStr;
                    Router.getInstance().build("/gsc_realname_auth_library/RealNameAuthenticationActivity")
                            .withParcelable("model", loginUser).withParcelable("order", order)
                            .withString("key_from", "key_from_pay").navigation(mActivity);
                } else if (reply.has("limited") && reply.get("limited").getAsBoolean()) {
                    // The notice shows the reply's message, or gets null when the reply has none.
                    Router.getInstance().build("/gsc_limit_pay_library/LimitPayActivity").withString("html_message",
                            reply.has("message") ? reply.get("message").getAsString() : null).navigation(mActivity);
                } else if (cloudHandler != null) {
                    // Inside a cloud host, the host's pay gets the product_id from the product
                    // info (null if absent) and reports through sendPayResult.
                    JsonObject product = new Gson().fromJson(productInfoStr, JsonObject.class);
                    cloudHandler.pay(product.has("product_id") ? product.get("product_id").getAsString() : null,
                            productInfoStr, MainSdk.this::sendPayResult);
                } else if (BillingClient.pay(mActivity, productInfoStr)) {
                    sendPayResult(0, "支付成功");
                } else {
                    sendPayResult(-1, "未支付");
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                // A failed check reports -1 with the request's message; its numeric code is not
                // passed on.
                sendPayResult(-1, msg);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Codes Unity can see here: 0 paid; -1 not logged in, failed check or unpaid; -2 closed on the
     * limit notice; and any code the cloud host passes.
     */
    private void sendPayResult(int code, String msg) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", msg);
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnPayResult", result.toString());
    }

    public void sendGameEvent(String eventName, SDKEvent eventInfo) {
        // Reported as a custom event with "game" as both category and type and the event name used
        // twice; a null event sends null params.
        BaseSDKConnectManager.getInstance().reportCustomEvent(false, "game", "game", eventName, eventName,
                eventInfo == null ? null : eventInfo.params);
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
        // The activity is stored first, because setGameInfo and every routed screen need it.
        mActivity = activity;
        UrlConfig.init(activity);
        Map<String, String> patchParams = new HashMap<>();
        patchParams.put("game_id", activity.getPackageName());
        patchParams.put("app_version", BuildConfig.VERSION_NAME);
        // The patch config is asked for this package and version name. applyPatches runs on its
        // own thread, so its network and file work stay off the main thread.
        Cobbler.getInstance().init(activity, UrlConfig.getUrl("api/patch/config"), patchParams);
        new Thread(() -> applyPatches(activity.getPackageName()), "cobbler").start();
        Skynet.with().init(activity.getApplication());
        Skynet.with().registerPlugin(new NetworkPlugin());
        // The crash handler wraps the current default only when it is not one already, so a second
        // onCreate does not chain two.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof SkynetUncaughtExceptionHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new SkynetUncaughtExceptionHandler(Thread.getDefaultUncaughtExceptionHandler()));
        }
        ToastUtils.init(activity);
        // The stores and the router are set up before the callback is registered and before
        // anything navigates.
        AccountDb.init(activity);
        ConfigDb.init(activity);
        Router.init(activity);
        // This one callback receives the results of every SDK screen.
        CallbackManager.getInstance().setCallback(this::onSdkCallback);
        CommonUtils.init(activity);
        FloatingContext.set(activity.getApplication());
        CountryManager.init(activity);
        ((IShareService) Router.getInstance().build("/gsc_share_library/ShareService").navigation()).init(activity);
        TagUtils.init(activity);
        DataStore.init(activity);
        DeviceUtil.init(activity);
        // Once the base config loads, the agreement flag is reset and the agreement route runs.
        // Only after that route completes is the cloud channel initialized, and its login then
        // feeds onLogin.
        GSCBaseConfig.getInstance().load(activity, BuildConfig.VERSION_NAME, () -> {
            CommonUtils.isAgreementFailed = false;
            ((RouteProcessService) Router.getInstance().build("/gsc_base/RouteProcessService").navigation())
                    .start(() -> {
                        if (cloudHandler != null) {
                            cloudHandler.init(new CloudLoginListener());
                        }
                    }, "/init/agreement");
        });
        BGMManager.getInstance().PlayBGM(activity);
        // The lambda above reads this field when it runs, not when it was created, so it sees the
        // handler assigned here.
        cloudHandler = pickCloudHandler(activity);
    }

    /**
     * The handler of the cloud host whose check says the game runs in it, with the access key of
     * the manifest's "cloud_access_key_id"; null outside the cloud hosts.
     */
    private static BaseCloudGameMessageHandler pickCloudHandler(Activity activity) {
        // If the meta value cannot be read, no cloud handler is made at all.
        String accessKeyId;
        try {
            accessKeyId = String.valueOf(CommonTools.getInstance().readApplicationMeta(activity, "cloud_access_key_id"));
        } catch (Exception e) {
            return null;
        }
        HmyCloudGameMessageHandler hmy = new HmyCloudGameMessageHandler(activity);
        hmy.setAccessKeyId(accessKeyId);
        // Hosts are checked in the order Aly, Wey, Hmy, and the first that says the game runs in
        // it is chosen; the access key is then set on the chosen handler.
        BaseCloudGameMessageHandler handler = AlyCloudGameMessageHandler.isRunningAlCloud(activity) ? new AlyCloudGameMessageHandler(activity)
                : WeyCloudGameMessageHandler.isRunningWeCloud(activity) ? new WeyCloudGameMessageHandler(activity)
                : HmyCloudGameMessageHandler.isRunningHmyCloud(activity) ? hmy : null;
        if (handler != null) {
            handler.setAccessKeyId(accessKeyId);
        }
        return handler;
    }

    /**
     * The cloud host hands over the account it logged in: it is stored, and the silent login
     * renews its session, which is stored before the game gets the login. A refused login is a
     * failed one.
     */
    private class CloudLoginListener implements CloudGameMessageListener {
        @Override
        public void sdkInit(int code, String msg) {
            Log.d("MainSdk", "cloud message channel: " + code + " " + msg);
        }

        @Override
        public void sdkLogin(int code, String data) {
            // Both outcomes are posted to the main looper, so onLogin and the stores run on the
            // main thread whatever thread the host calls from.
            if (code != 0) {
                new Handler(Looper.getMainLooper()).post(() -> onLogin(null));
                return;
            }
            // The host's data is read as JSON into UserInfoModel.
            UserInfoModel user = new Gson().fromJson(data, UserInfoModel.class);
            new Handler(Looper.getMainLooper()).post(() -> {
                // First saved with the host's user so the login route finds it. After the route,
                // the account is saved again with the user service's user, which is also the one
                // onLogin reports.
                AccountDb.getInstance().saveAccount(user.uid, "1", user.uname, user);
                ((RouteProcessService) Router.getInstance().build("/gsc_base/RouteProcessService").navigation())
                        .start(() -> {
                            AccountDb.getInstance().saveAccount(user.uid, "1", user.uname, userInfoService().getUserInfo());
                            onLogin(userInfoService().getUserInfo());
                        }, "/init/yyx_login");
            });
        }

        @Override
        public void sdkCustomMessage(String message) {
            Log.d("MainSdk", "cloud message: " + message);
        }
    }

    /**
     * Verifies, or downloads, and applies each patch that the config has for this game and
     * version.
     */
    private void applyPatches(String gameId) {
        DefaultPatchApiImp api = new DefaultPatchApiImp();
        // Runs on the cobbler thread; each patch in the config goes through patchManager with the
        // default event recorder.
        for (Patch patch : api.getPatchConfig(BuildConfig.VERSION_NAME, gameId, BuildConfig.VERSION_NAME)) {
            patchManager.verifyPatch(patch, api, EventRecorder.defaultRecorder());
        }
    }

    public void onStart() {
    }

    /**
     * The float ball is over the game while a user is logged in.
     */
    public void onResume() {
        // Shown only while logged in; onPause always hides it.
        if (loginUser != null) {
            FloatingManager.get().show(mActivity);
        }
    }

    public void onPause() {
        FloatingManager.get().hide();
    }

    public void onStop() {
    }

    /**
     * The login music belongs to the screen that started it: a new GameActivity starts its own.
     */
    public void onDestroy() {
        // The cloud handler is told the app is ending and dropped, and the activity is released,
        // so later calls to doSDKExit do nothing.
        BGMManager.getInstance().StopLoginBGM();
        if (cloudHandler != null) {
            cloudHandler.appDestroy();
            cloudHandler = null;
        }
        mActivity = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
