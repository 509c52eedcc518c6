/*
 * A fluent builder: with starts a fresh loader, and load and placeholder set its fields. into
 * shows the placeholder, downloads and decodes the URL on RealTimeThreadPool, and posts the bitmap
 * back to the main thread.
 */
package com.base.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.calvalio.base.utils.RealTimeThreadPool;

import java.io.InputStream;
import java.net.URL;

/**
 * Shows an image from a URL in an ImageView: the placeholder at once, the image once it is
 * fetched.
 */
public class ImageLoader {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private String url;
    private int placeholder;

    /**
     * The context is not used; every call returns a new loader, so settings never carry over
     * between requests.
     */
    public static ImageLoader with(Context context) {
        return new ImageLoader();
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    public ImageLoader placeholder(int resId) {
        this.placeholder = resId;
        return this;
    }

    public void into(ImageView view) {
        // Sets the view directly, so into must be called on the main thread.
        view.setImageResource(placeholder);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The URL is copied to a local so that a later load on this loader does not change the
        // request already started.
        String from = url;
        RealTimeThreadPool.getInstance().execute(() -> {
            try (InputStream in = new URL(from).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // decodeStream returns null for data that is not an image, and then the
                // placeholder stays.
                if (bitmap != null) {
                    mainHandler.post(() -> view.setImageBitmap(bitmap));
                }
            } catch (Exception ignored) {
                // The placeholder stays.
            }
        });
    }
}
