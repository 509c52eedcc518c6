package com.dorrelix.service;

import android.app.Activity;
import android.content.Context;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.socializelib.SocializeAPI;
import com.base.socializelib.config.SharePlatform;
import com.base.socializelib.interfcace.ShareLisener;
import com.base.socializelib.share.SharePanel;
import com.base.socializelib.share.shareparam.BaseShareParam;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.dorrelix.net.ShareCDNConfig;
import com.dorrelix.net.ShareResModel;

/**
 * @dw 分享服务
 */

public class ShareService implements IShareService {
    /**
     * Each method first offers its call to this redirect. When the redirect reports isSupported,
     * its result is returned instead and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Context context) {

    }

    @Override
    public ShareResModel getShareConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7478, new Class[0], ShareResModel.class);
        if (result.isSupported) {
            return (ShareResModel) result.result;
        }
        // Read fresh from ShareCDNConfig on each call; nothing is stored in this service.
        ShareResModel shareConfig = ShareCDNConfig.shareConfig().getShareConfig();
        return shareConfig;
    }

    @Override
    public void share(Activity activity, BaseShareParam baseShareParam,
                      ShareLisener shareLisener) {
        if (PatchProxy.proxy(new Object[]{activity, baseShareParam, shareLisener}, this, changeQuickRedirect, false, 7479, new Class[]{Activity.class, BaseShareParam.class, ShareLisener.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // The panel is rebuilt from the current ShareCDNConfig result on every share, so
            // config changes apply to the next share without caching here.
            SharePanel sharePanel = setRemoteShareConfig(activity,
                    ShareCDNConfig.shareConfig().getShareConfig(), shareLisener);
            if (sharePanel != null) {
                SocializeAPI.getInstance()
                        .share(activity, sharePanel, baseShareParam, shareLisener);
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void share(Activity activity, SharePlatform sharePlatform,
                      BaseShareParam baseShareParam, ShareLisener shareLisener) {
        if (PatchProxy.proxy(new Object[]{activity, sharePlatform, baseShareParam, shareLisener}, this, changeQuickRedirect, false, 7480, new Class[]{Activity.class, SharePlatform.class, BaseShareParam.class, ShareLisener.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            SharePanel sharePanel = setRemoteShareConfig(activity,
                    ShareCDNConfig.shareConfig().getShareConfig(), shareLisener);
            // A null platform ends the call without sharing. The overload above shares without
            // naming a platform.
            if (sharePanel != null && sharePlatform != null) {
                SocializeAPI.getInstance()
                        .share(activity, sharePanel, sharePlatform, baseShareParam, shareLisener);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Implemented natively. Both share overloads check the returned panel for null and share
     * nothing in that case.
     */
    private native SharePanel setRemoteShareConfig(Context context, ShareResModel shareResModel,
                                                   ShareLisener shareLisener);

}
