/*
 * Fetches an image with HttpURLConnection on RealTimeThreadPool and writes it to the given path,
 * then posts the outcome to the main thread through one shared Handler.
 */
package com.base.socializelib.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calvalio.base.utils.RealTimeThreadPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads over HTTP on the SDK's pool.
 */
public class ImageDownloader implements IImageDownloader {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void download(Context context, String url, String localPath, OnImageDownloadListener listener) {
        // Runs on the caller's thread before the work is queued, so it always comes first.
        listener.onStart();
        RealTimeThreadPool.getInstance().execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Any status other than 200 becomes an exception and so ends in onFailed.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new java.io.IOException("HTTP " + connection.getResponseCode());
                }
                File file = new File(localPath);
                file.getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks until read returns -1; try-with-resources closes both
                    // streams before success is posted.
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
                mainHandler.post(() -> listener.onSuccess(localPath));
            } catch (Exception e) {
                // Every exception in the work ends here and reports the URL rather than the path.
                mainHandler.post(() -> listener.onFailed(url));
            }
        });
    }
}
