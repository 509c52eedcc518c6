/*
 * Gson fills the fields by name; sharePlatforms turns the server's platform list into
 * SharePlatform values.
 */
package com.dorrelix.net;

import com.base.socializelib.config.SharePlatform;

import java.util.ArrayList;
import java.util.List;

/**
 * The share config: the platforms offered with their icons, and the platforms' app ids.
 */
public class ShareResModel {
    public String code;
    public List<PlatformBean> platforms;
    public String qq_app_id;
    public String weixin_app_id;

    public static class PlatformBean {
        public String item_type;
        public String icon_url;
    }

    /**
     * The offered platforms this SDK knows, in order.
     */
    public List<SharePlatform> sharePlatforms() {
        List<SharePlatform> list = new ArrayList<>();
        if (platforms != null) {
            for (PlatformBean bean : platforms) {
                // An item_type that SharePlatform.getPlatform does not map gives null and is
                // skipped, so a list of three entries with one unknown type yields two; a null
                // platforms list yields an empty list.
                SharePlatform platform = SharePlatform.getPlatform(bean.item_type);
                if (platform != null) {
                    list.add(platform);
                }
            }
        }
        return list;
    }
}
