/*
 * A mutable set of share fields, public so that ImageHelper can write the local file path back as
 * it readies the image.
 */
package com.base.socializelib.share.shareparam;

import android.graphics.Bitmap;

import com.base.socializelib.config.SharePlatform;

/**
 * What is shared: a title, text, an image (a URL or a local file) and, for the dynamic feed, its
 * dynamic and fold ids. An item of the share window carries only its platform.
 */
public class BaseShareParam {
    public String title;
    public String shareContent;
    /** An image URL, or a local image once it is fetched. */
    public String imagePath;
    /** A local image file. */
    public String filePath;
    /** An image in memory; it is saved to a file before it is shared. */
    public Bitmap bitmap;
    /**
     * A Long, so it may be null, unlike foldId, which is 0 unless set.
     */
    public Long dynamicId;
    public int foldId;
    /**
     * SharePanel.changeImage reads this to take an item's pick.
     */
    public SharePlatform platform;

    public BaseShareParam() {
    }

    public BaseShareParam(String title) {
        this.title = title;
    }
}
