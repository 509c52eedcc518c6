/*
 * Wraps the file of an image to share; ShareParamImage.setImage reads its path.
 */
package com.base.socializelib.share.shareparam;

import java.io.File;

/**
 * An image to share, as a local file.
 */
public class ShareImage {
    public final File file;

    public ShareImage(File file) {
        this.file = file;
    }
}
