/*
 * Holds one entry of the share window as three values fixed in the constructor and exposed
 * read-only; nothing is checked, so a null type, URL or choice passes straight through to its
 * getter.
 */
package com.base.socializelib.Bean;

import com.base.socializelib.share.shareparam.BaseShareParam;

/**
 * One item of the share window: its type, its icon's URL and the choice it makes.
 */
public class ShareItem {
    private final String item_type;
    private final String item_url;
    private final BaseShareParam shareParam;

    public ShareItem(String itemType, String itemUrl, BaseShareParam shareParam) {
        this.item_type = itemType;
        this.item_url = itemUrl;
        this.shareParam = shareParam;
    }

    public String getItem_type() {
        return item_type;
    }

    public String getItem_url() {
        return item_url;
    }

    public BaseShareParam getShareParam() {
        return shareParam;
    }
}
