/*
 * Holds one share window's platforms, icon URLs and listener, plus what is shared and the platform
 * picked; changeImage records the chosen item, and share builds that platform's handler with
 * SocializeAPI's config.
 */
package com.base.socializelib.share;

import android.app.Activity;

import com.base.socializelib.SocializeAPI;
import com.base.socializelib.config.SharePlatform;
import com.base.socializelib.handler.BaseShareHandler;
import com.base.socializelib.handler.WxShareHandler;
import com.base.socializelib.handler.qq.QQShareHandler;
import com.base.socializelib.interfcace.ShareLisener;
import com.base.socializelib.share.shareparam.BaseShareParam;

import java.util.List;
import java.util.Map;

/**
 * The platforms offered for one share, with their icons, and the share itself: what is shared,
 * the platform picked and who hears the outcome.
 */
public class SharePanel {
    private final Activity activity;
    private final List<SharePlatform> platforms;
    private final Map<SharePlatform, String> iconUrls;
    private final ShareLisener listener;
    /**
     * Set through setShareParam; changeImage writes into it, so it must be set before any choice
     * that carries a file.
     */
    private BaseShareParam shareParam;
    /**
     * Null until changeImage receives a choice that has a platform.
     */
    private SharePlatform selected;

    public SharePanel(Activity activity, List<SharePlatform> platforms, Map<SharePlatform, String> iconUrls,
                      ShareLisener listener) {
        this.activity = activity;
        this.platforms = platforms;
        this.iconUrls = iconUrls;
        this.listener = listener;
    }

    public List<SharePlatform> getmPlatform() {
        return platforms;
    }

    public String getIconUrl(SharePlatform platform) {
        return iconUrls.get(platform);
    }

    public void setShareParam(BaseShareParam shareParam) {
        this.shareParam = shareParam;
    }

    /**
     * Takes the choice of an item: its platform, and its image where it has one.
     */
    public void changeImage(BaseShareParam choice) {
        // A choice changes only what it carries: a platform with no file keeps the current image,
        // and a file with no platform keeps the current pick.
        if (choice.platform != null) {
            selected = choice.platform;
        }
        if (choice.filePath != null) {
            shareParam.filePath = choice.filePath;
        }
    }

    /**
     * Shares to the platform picked, through its handler.
     */
    public void share() {
        // QQ goes to QQShareHandler, and every other platform, DYNAMIC included, goes to
        // WxShareHandler with that platform; a new handler is made on each call.
        BaseShareHandler handler = selected == SharePlatform.QQ
                ? new QQShareHandler(activity, SocializeAPI.msocializeconfig)
                : new WxShareHandler(activity, SocializeAPI.msocializeconfig, selected);
        handler.share(shareParam, listener);
    }
}
