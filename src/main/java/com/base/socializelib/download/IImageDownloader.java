/*
 * Fetches an image to a local path and reports progress through a three-step listener.
 */
package com.base.socializelib.download;

import android.content.Context;

public interface IImageDownloader {

    interface OnImageDownloadListener {
        void onStart();

        /**
         * Receives the local path that was written; onFailed receives the URL instead.
         */
        void onSuccess(String filePath);

        void onFailed(String url);
    }

    /**
     * Fetches url into localPath; the listener hears it on the main thread.
     */
    void download(Context context, String url, String localPath, OnImageDownloadListener listener);
}
