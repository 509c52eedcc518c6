/*
 * Turns a share param's image into a file under the app's external cache in three steps; each one
 * checks filePath and writes the new location back into the param.
 */
package com.base.socializelib.handler;

import android.content.Context;
import android.os.Environment;

import com.base.socializelib.config.SocializeConfig;
import com.base.socializelib.download.IImageDownloader;
import com.base.socializelib.share.shareparam.BaseShareParam;
import com.base.socializelib.utils.BitmapUtil;
import com.base.socializelib.utils.FileUtil;

import java.io.File;
import java.io.IOException;

/**
 * Makes a share's image a local file that other apps can read.
 */
public class ImageHelper {
    private final Context context;
    private final SocializeConfig config;

    ImageHelper(Context context, SocializeConfig config) {
        this.context = context;
        this.config = config;
    }

    private File cacheDir() {
        return new File(context.getExternalCacheDir(), "share");
    }

    /** An image in memory is saved to a file first. */
    public void saveBitmapToExternalIfNeed(BaseShareParam param) {
        // Runs only when there is a bitmap and no file, so a param that already names a file keeps
        // it; if saving fails, filePath stays null.
        if (param.bitmap != null && param.filePath == null) {
            File file = BitmapUtil.saveBitmapToExternal(param.bitmap, Environment.DIRECTORY_PICTURES);
            if (file != null) {
                param.filePath = file.getAbsolutePath();
            }
        }
    }

    /** A file elsewhere is copied into the share cache. */
    public void copyImageToCacheFileDirIfNeed(BaseShareParam param) {
        // Does nothing without a file, or when the file already lies under the cache folder, which
        // also stops a second call from copying again.
        if (param.filePath == null || param.filePath.startsWith(cacheDir().getAbsolutePath())) {
            return;
        }
        File source = new File(param.filePath);
        // The copy keeps the source's name, so sources with the same name meet in one cache file.
        File copy = new File(cacheDir(), source.getName());
        try {
            FileUtil.copyFile(source, copy);
            param.filePath = copy.getAbsolutePath();
        } catch (IOException e) {
            // The original file is shared as it is.
        }
    }

    /** An image given only as a URL is downloaded first; onDone runs in every case. */
    public void downloadImageIfNeed(BaseShareParam param, Runnable onDone) {
        // Any of these conditions skips the download and runs onDone at once on the caller's
        // thread; the "http" prefix also matches https URLs.
        if (param.filePath != null || param.imagePath == null || !param.imagePath.startsWith("http") || config == null) {
            onDone.run();
            return;
        }
        // Names the file after the URL's hashCode, so one URL always maps to one file, and a later
        // download rewrites that file.
        String localPath = new File(cacheDir(), "download_" + param.imagePath.hashCode()).getAbsolutePath();
        config.getImageDownloader().download(context, param.imagePath, localPath, new IImageDownloader.OnImageDownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String filePath) {
                param.filePath = filePath;
                onDone.run();
            }

            @Override
            public void onFailed(String url) {
                onDone.run();
            }
        });
    }
}
