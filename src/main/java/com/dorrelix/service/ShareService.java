/*
 * Connects the app to the social sharing SDK and to the share dialog. init registers a tracking
 * callback, then loads the share config through ShareCDNConfig and starts the SDK with the QQ and
 * WEIXIN app ids from it once loading completes. Both share methods read the currently loaded
 * config at call time, turn it into a SharePanel and hand it to the SDK. Without a config or
 * platforms they do nothing and never call the listener. openShareDialog starts
 * ShareDialogActivity with the message and image path as extras.
 */
package com.dorrelix.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.socializelib.SocializeAPI;
import com.base.socializelib.config.PlatformConfig;
import com.base.socializelib.config.SharePlatform;
import com.base.socializelib.config.SocializeConfig;
import com.base.socializelib.data.SocializeData;
import com.base.socializelib.download.ImageDownloader;
import com.base.socializelib.interfcace.ShareLisener;
import com.base.socializelib.share.SharePanel;
import com.base.socializelib.share.shareparam.BaseShareParam;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.dorrelix.net.ShareCDNConfig;
import com.dorrelix.net.ShareResModel;
import com.dorrelix.ui.ShareDialogActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * @dw 分享服务
 */

public class ShareService implements IShareService {
    /**
     * Passed to every PatchProxy.proxy call in this class; when the proxy reports isSupported, the
     * method returns at once, with the proxy's result where it has one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fetches the share config and starts the social SDK with it; its events go to the SDK's
     * tracking.
     */
    @Override
    public void init(Context context) {
        // Set before the config load starts, so the callback is in place before SocializeAPI.init
        // can run; each event goes to UserInfoUtils.trackData with false as the fourth argument.
        SocializeData.setISocialize((module, eventName, eventAction, params) ->
                UserInfoUtils.trackData(module, eventName, eventAction, false, params));
        // SocializeAPI.init runs only inside the load callback, so the SDK starts with whatever
        // app ids the loaded model holds, under the platform names QQ and WEIXIN and the key
        // app_id.
        ShareCDNConfig.getInstance().load(context, model -> SocializeAPI.init(context, new SocializeConfig(
                new ImageDownloader(), new PlatformConfig().put("QQ", "app_id", model.qq_app_id)
                .put("WEIXIN", "app_id", model.weixin_app_id))));

    }

    @Override
    public ShareResModel getShareConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7478, new Class[0], ShareResModel.class);
        if (result.isSupported) {
            return (ShareResModel) result.result;
        }
        return ShareCDNConfig.getInstance().getShareConfig();
    }

    @Override
    public void share(Activity activity, BaseShareParam baseShareParam,
                      ShareLisener shareLisener) {
        if (PatchProxy.proxy(new Object[]{activity, baseShareParam, shareLisener}, this, changeQuickRedirect, false, 7479, new Class[]{Activity.class, BaseShareParam.class, ShareLisener.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // The config is read on every share rather than saved at init, so a config that
            // finishes loading later is picked up.
            SharePanel sharePanel = buildSharePanel(activity,
                    ShareCDNConfig.getInstance().getShareConfig(), shareLisener);
            // A null panel means no config or no platforms; the method then returns without
            // calling the listener.
            if (sharePanel != null) {
                SocializeAPI.getInstance()
                        .share(activity, sharePanel, baseShareParam, shareLisener);
            }
        } catch (Exception e) {
            // Any exception from building the panel or from the SDK call reaches the listener as
            // onFailure with a null platform name, code 202 and the exception message.
            shareLisener.onFailure(null, 202, e.getMessage());
        }

    }

    @Override
    public void share(Activity activity, SharePlatform sharePlatform,
                      BaseShareParam baseShareParam, ShareLisener shareLisener) {
        if (PatchProxy.proxy(new Object[]{activity, sharePlatform, baseShareParam, shareLisener}, this, changeQuickRedirect, false, 7480, new Class[]{Activity.class, SharePlatform.class, BaseShareParam.class, ShareLisener.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            SharePanel sharePanel = buildSharePanel(activity,
                    ShareCDNConfig.getInstance().getShareConfig(), shareLisener);
            // Both a panel and a platform are required; if either is missing, nothing is shared
            // and no listener method runs.
            if (sharePanel != null && sharePlatform != null) {
                SocializeAPI.getInstance()
                        .share(activity, sharePanel, sharePlatform, baseShareParam, shareLisener);
            }
        } catch (Exception e) {
            shareLisener.onFailure(String.valueOf(sharePlatform), 202, e.getMessage());
        }
    }

    /**
     * A panel of the config's platforms with their icons; null without any.
     */
    private SharePanel buildSharePanel(Context context, ShareResModel shareResModel,
                                            ShareLisener shareLisener) {
        if (shareResModel == null || shareResModel.sharePlatforms().isEmpty()) {
            return null;
        }
        Map<SharePlatform, String> icons = new HashMap<>();
        // Icons come from the platforms list, keyed by SharePlatform.getPlatform(item_type); when
        // two entries map to the same platform, the later icon_url wins.
        for (ShareResModel.PlatformBean bean : shareResModel.platforms) {
            icons.put(SharePlatform.getPlatform(bean.item_type), bean.icon_url);
        }
        // The context must be an Activity: any other context throws ClassCastException, which both
        // share methods catch and report as code 202.
        return new SharePanel((Activity) context, shareResModel.sharePlatforms(), icons, shareLisener);
    }

    /**
     * Opens the share dialog with a message and the image to share.
     */
    public void openShareDialog(Context context, String message, String imagePath) {
        Intent intent = new Intent(context, ShareDialogActivity.class).putExtra("message", message)
                .putExtra("image_path", imagePath);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context; with an Activity context the dialog opens in the caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
