/*
 * An image share with a fixed size; setImage stores the image's absolute path as filePath, so
 * ImageHelper treats it as a local file.
 */
package com.base.socializelib.share.shareparam;

/**
 * An image share; the two numbers are the image's width and height, 0 for its own.
 */
public class ShareParamImage extends BaseShareParam {
    public final int width;
    public final int height;

    public ShareParamImage(String title, int width, int height) {
        super(title);
        this.width = width;
        this.height = height;
    }

    public void setImage(ShareImage image) {
        filePath = image.file.getAbsolutePath();
    }
}
