/*
 * Entry point for social login and sharing, reached through a lazily created singleton. init
 * stores a config once in static state that login, share and isSupportWeCha read later, so it has
 * to run first; before it, login reports failure and isSupportWeCha returns false. login validates
 * its arguments and passes only the one supported type to WxLoginHandler. One share overload sends
 * a panel straight to a single platform, or to DynamicHandler. The other builds one ShareItem per
 * platform of the panel, passes the config, items, panel, params and listener to ShareWindow
 * through a static setter, and then starts that activity.
 */
package com.base.socializelib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.socializelib.Bean.ShareItem;
import com.base.socializelib.config.SharePlatform;
import com.base.socializelib.config.SocializeConfig;
import com.base.socializelib.handler.WxLoginHandler;
import com.base.socializelib.handler.dynamic.DynamicHandler;
import com.base.socializelib.interfcace.ILoginListener;
import com.base.socializelib.interfcace.ISocialize;
import com.base.socializelib.interfcace.ShareLisener;
import com.base.socializelib.login.BaseLoginParam;
import com.base.socializelib.share.SharePanel;
import com.base.socializelib.share.shareparam.BaseShareParam;
import com.base.socializelib.ui.page.ShareWindow;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class SocializeAPI implements ISocialize {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by the first init call; later calls are ignored while it stays true.
     */
    public static boolean isInit = false;
    /**
     * Holds the activity that last opened the share window, and is null until then.
     */
    public static Context mContext;
    public static SocializeConfig msocializeconfig;
    public static SocializeAPI socializeAPI;

    /**
     * Once the instance exists, every call that is not patched returns that same stored instance.
     */
    public static SocializeAPI getInstance() {
        // Hot-patch dispatch: a patched implementation takes over when supported
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3085,
                new Class[0], SocializeAPI.class);
        if (proxyResult.isSupported) {
            return (SocializeAPI) proxyResult.result;
        }
        if (socializeAPI == null) {
            synchronized (SocializeAPI.class) {
                socializeAPI = new SocializeAPI();
            }
        }
        return socializeAPI;
    }

    /**
     * The context argument is not stored; only the config from the first call is kept.
     */
    public static void init(Context context, SocializeConfig socializeConfig) {
        if (isInit) {
            return;
        }
        isInit = true;
        msocializeconfig = socializeConfig;
    }

    public static Context getContext() {
        return mContext;
    }


    /**
     * Rebuilt by setSharePlatform for each window and handed to ShareWindow.
     */
    public List<ShareItem> shareItemList;

    /**
     * A social login; WeChat ("weixin") is the platform that logs in. Other types fail.
     */
    @Override
    public void login(Activity activity, BaseLoginParam baseLoginParam, ILoginListener iLoginListener) {
        // An invalid call returns silently and sends no callback to the listener.
        if (!checkLoginParam(activity, baseLoginParam, iLoginListener)) {
            return;
        }
        // Validation has already run, so getType is non-empty here. A missing config or any type
        // other than the supported one reports code 202 to the listener.
        if (msocializeconfig == null || !SharePlatform.WEIXIN.getItemType().equals(baseLoginParam.getType())) {
            iLoginListener.onFailure(baseLoginParam.getType(), 202, "login is not supported");
            return;
        }
        new WxLoginHandler(activity, msocializeconfig).login(iLoginListener);
    }

    /**
     * Returns false for a null context, param or listener, or for a null or empty type.
     */
    private boolean checkLoginParam(Context context,
                                    BaseLoginParam baseLoginParam,
                                    ILoginListener iLoginListener) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, baseLoginParam, iLoginListener}, this,
                changeQuickRedirect, false, 3094,
                new Class[]{Context.class, BaseLoginParam.class, ILoginListener.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (context == null) {
            return false;
        }
        if (baseLoginParam == null) {
            return false;
        }
        if (TextUtils.isEmpty(baseLoginParam.getType())) {
            return false;
        }
        if (iLoginListener == null) {
            return false;
        }
        return true;
    }

    /**
     * Shares straight to one platform of the panel, with no window.
     */
    @Override
    public void share(Activity activity,
                      SharePanel sharePanel,
                      SharePlatform platform,
                      BaseShareParam baseShareParam,
                      ShareLisener lisener) {
        // A null platform becomes a null type, which checkParam rejects.
        if (!checkParam(activity, sharePanel, platform == null ? null : platform.getItemType(), baseShareParam, lisener)) {
            return;
        }
        // The dynamic platform skips the panel entirely and goes to DynamicHandler.
        if (platform == SharePlatform.DYNAMIC) {
            new DynamicHandler(activity, msocializeconfig).shareDynamic(activity, baseShareParam, lisener);
            return;
        }
        // The chosen platform travels in a fresh param passed to changeImage, kept apart from the
        // caller's content param set through setShareParam; share runs only after both are set.
        BaseShareParam choice = new BaseShareParam();
        choice.platform = platform;
        sharePanel.setShareParam(baseShareParam);
        sharePanel.changeImage(choice);
        sharePanel.share();
    }

    private boolean checkParam(Context context,
                               SharePanel sharePanel,
                               String type,
                               BaseShareParam baseShareParam,
                               ShareLisener lisener) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, sharePanel, type, baseShareParam, lisener},
                this, changeQuickRedirect, false, 3090,
                new Class[]{Context.class, SharePanel.class, String.class, BaseShareParam.class, ShareLisener.class},
                boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (context == null) {
            return false;
        }
        if (baseShareParam == null) {
            return false;
        }
        if (sharePanel == null) {
            return false;
        }
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        // A null platform list passes this check, but a non-null empty one is rejected.
        if (sharePanel.getmPlatform() != null && sharePanel.getmPlatform().isEmpty()) {
            return false;
        }
        if (lisener == null) {
            return false;
        }
        return true;
    }


    /**
     * Does nothing when checkParam fails. Otherwise the static fields and the item list must be
     * set before startActivity, because ShareWindow gets its data from the static setter and the
     * intent carries no extras.
     */
    private void showShareWindow(final Activity mContext,
                                 SharePanel sharePanel,
                                 BaseShareParam baseShareParam,
                                 ShareLisener lisener) {
        if (PatchProxy.proxy(new Object[]{mContext, sharePanel, baseShareParam, lisener}, this, changeQuickRedirect,
                false, 3086,
                new Class[]{Activity.class, SharePanel.class, BaseShareParam.class, ShareLisener.class},
                void.class).isSupported) {
            return;
        }
        if (checkParam(mContext, sharePanel, baseShareParam, lisener)) {
            // Stored statically so that getContext can return it later.
            SocializeAPI.mContext = mContext;
            setSharePlatform(sharePanel);
            ShareWindow.setShareWindow(msocializeconfig, shareItemList, sharePanel, baseShareParam, lisener);
            mContext.startActivity(new Intent(mContext, ShareWindow.class));
        }
    }

    /**
     * Returns false without a config; otherwise WxLoginHandler decides.
     */
    public boolean isSupportWeCha(Activity context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3093,
                new Class[]{Activity.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (msocializeconfig == null) {
            return false;
        }
        return new WxLoginHandler(context, msocializeconfig).isSupportWeCha();

    }

    /**
     * One item of the window per platform of the panel, each carrying its platform.
     */
    private void setSharePlatform(SharePanel sharePanel) {
        // A new list is made on each call; with a null platform list it stays empty and the window
        // gets no items.
        shareItemList = new ArrayList<>();
        if (sharePanel.getmPlatform() == null) {
            return;
        }
        for (SharePlatform platform : sharePanel.getmPlatform()) {
            BaseShareParam choice = new BaseShareParam();
            choice.platform = platform;
            // Each item pairs the platform type and the panel's icon URL for it with a param
            // naming that platform, so a panel of two platforms gives two items in panel order.
            shareItemList.add(new ShareItem(platform.getItemType(), sharePanel.getIconUrl(platform), choice));
        }
    }

    @Override
    public void share(Activity activity, SharePanel sharePanel,
                      BaseShareParam baseShareParam,
                      final ShareLisener lisener) {
        if (PatchProxy.proxy(new Object[]{activity, sharePanel, baseShareParam, lisener}, this, changeQuickRedirect,
                false, 3088,
                new Class[]{Activity.class, SharePanel.class, BaseShareParam.class, ShareLisener.class},
                void.class).isSupported) {
            return;
        }
        // Opens the window through showShareWindow, which runs its own validation.
        showShareWindow(activity, sharePanel, baseShareParam, lisener);
    }

    /**
     * Runs the same checks as the five-argument overload except the type check, since no single
     * platform is chosen on this path.
     */
    private boolean checkParam(Context context,
                               SharePanel sharePanel,
                               BaseShareParam baseShareParam,
                               ShareLisener lisener) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, sharePanel, baseShareParam, lisener},
                this, changeQuickRedirect, false, 3091,
                new Class[]{Context.class, SharePanel.class, BaseShareParam.class, ShareLisener.class},
                boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (context == null) {
            return false;
        }
        if (baseShareParam == null) {
            return false;
        }
        if (sharePanel == null) {
            return false;
        }
        if (sharePanel.getmPlatform() != null && sharePanel.getmPlatform().isEmpty()) {
            return false;
        }
        if (lisener == null) {
            return false;
        }


        return true;
    }
}
