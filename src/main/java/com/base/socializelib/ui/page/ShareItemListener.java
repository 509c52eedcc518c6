/*
 * Handles a tap on one share icon. With web share parameters, only picture and link items get
 * through. The click is recorded under the platform id of the item's type. The item then either
 * starts a dynamic share or has the panel share its own parameter, and in both cases the window
 * closes.
 */
package com.base.socializelib.ui.page;

import android.app.Activity;
import android.view.View;

import com.base.socializelib.Bean.ShareItem;
import com.base.socializelib.SocializeAPI;
import com.base.socializelib.config.SharePlatform;
import com.base.socializelib.config.ShareConstants;
import com.base.socializelib.data.SocializeData;
import com.base.socializelib.handler.dynamic.DynamicHandler;
import com.base.socializelib.share.shareparam.WeBShareParam;
import com.base.socializelib.utils.DialogUtil;
import com.base.socializelib.utils.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

class ShareItemListener implements View.OnClickListener {
    private final ShareWindow shareWindow;
    private final ShareItem shareItem;

    ShareItemListener(ShareWindow shareWindow, ShareItem shareItem) {
        this.shareWindow = shareWindow;
        this.shareItem = shareItem;
    }

    @Override
    public void onClick(View v) {
        String itemType = shareItem.getItem_type();
        // With a WeBShareParam, an empty type ends the click silently and any other type except
        // picture or link shows the not_supported tip. In both cases the window stays open and
        // nothing is tracked.
        if (ShareWindow.mBaseShareParam instanceof WeBShareParam) {
            if (!itemType.equals("")) {
                if (!itemType.equals(ShareConstants.SHARE_PIC) && !itemType.equals(ShareConstants.SHARE_LINK)) {
                    DialogUtil.showTip(shareWindow, ResourceUtil.getString(shareWindow, "not_supported"));
                    return;
                }
            } else {
                return;
            }
        }
        String event = ShareConstants.SOCIALIZE_CLICK;
        String param = itemType;
        String area = ShareConstants.SOCIALIZE_AREA_SHARE;
        try {
            Map<String, String> eventParam = new HashMap<>();
            // operationparam keeps the raw item type, because it is stored before the mapping
            // below changes param.
            eventParam.put("operationparam", param);
            // Link items are tracked under the QQ item type and circle items under the
            // WEIXIN_CIRCLE item type. Other types are looked up as they are.
            if (ShareConstants.SHARE_LINK.equals(param)) {
                param = SharePlatform.QQ.getItemType();
            }
            else if (ShareConstants.SHARE_CIRCLE.equals(param)) {
                param = SharePlatform.WEIXIN_CIRCLE.getItemType();
            }
            // Any exception here, such as getPlatform returning null, skips only the trackData
            // call, and the share still goes ahead below.
            SharePlatform platform = SharePlatform.getPlatform(param);
            eventParam.put("type", String.valueOf(platform.getId()));
            SocializeData.trackData(event, area, "share", eventParam);
        }
        catch (Exception e) {
            // 埋点失败不影响分享
        }
        // Dynamic items go through DynamicHandler instead of the panel. In both branches cancelOnDestroy
        // is cleared so onDestroy does not report a cancel.
        if (itemType.equals(ShareConstants.SHARE_DYNAMIC)) {
            shareWindow.cancelOnDestroy = false;
            shareWindow.finish();
            // Reads the static socializeConfig through the instance. The context must be an
            // Activity for the casts.
            DynamicHandler dynamicHandler = new DynamicHandler((Activity) SocializeAPI.getContext(), shareWindow.socializeConfig);
            dynamicHandler.shareDynamic((Activity) SocializeAPI.getContext(), ShareWindow.mBaseShareParam, ShareWindow.mlistener);
        }
        else {
            // Gives the panel this item's share parameter before share(), replacing the one
            // initData set. msharePanel is static, so setShareWindow must have set it.
            shareWindow.msharePanel.changeImage(shareItem.getShareParam());
            shareWindow.msharePanel.share();
            shareWindow.cancelOnDestroy = false;
            shareWindow.finish();
        }
    }
}
