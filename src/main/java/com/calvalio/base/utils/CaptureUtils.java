/*
 * Starting and stopping a recording sets CaptureService's static flag first and then sends the
 * event with an empty Bundle, so listeners already see the new state. screenshotV21 runs every
 * callback step synchronously on the calling thread before it returns.
 */
package com.calvalio.base.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import com.base.commonlib.callback.CallbackManager;
import com.calvalio.base.interfaces.ResultCallback;
import com.calvalio.base.service.CaptureService;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Screenshot and screen recording after the user's consent. This host gives the SDK no screen
 * capture of its own, so a screenshot draws the current activity's window into a PNG, and a
 * recording is its state and its two events ("EVENT_CAPTURE_START_RECORDING",
 * "EVENT_CAPTURE_STOP_RECORDING") through CallbackManager.
 */
public class CaptureUtils {

    public static void startScreenRecord(int resultCode, Intent data) {
        CaptureService.setRecording(true);
        CallbackManager.getInstance().notifyCallback("EVENT_CAPTURE_START_RECORDING", new Bundle());
    }

    public static void stopScreenRecord() {
        CaptureService.setRecording(false);
        CallbackManager.getInstance().notifyCallback("EVENT_CAPTURE_STOP_RECORDING", new Bundle());
    }

    /**
     * Saves the current activity's window under its files dir "screenshot"; onFinish comes after
     * onSuccess or onFailure.
     */
    public static void screenshotV21(int resultCode, Intent data, ResultCallback<File> callback) {
        callback.onStart();
        Activity activity = CommonUtils.getCurrentActivity();
        View window = activity == null ? null : activity.getWindow().getDecorView();
        // A view not yet laid out has zero width or height, and createBitmap rejects zero sizes,
        // so that case also fails as "no_window".
        if (window == null || window.getWidth() == 0 || window.getHeight() == 0) {
            callback.onFailure("no_window");
            callback.onFinish();
            return;
        }
        // ARGB_8888 takes four bytes per pixel, so a 1080 by 2400 window needs about 10.4 MB.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File dir = new File(activity.getExternalFilesDir(null), "screenshot");
        // The millisecond timestamp in the name gives each shot its own file.
        File file = new File(dir, "screenshot_" + System.currentTimeMillis() + ".png");
        try {
            // mkdirs() also creates missing parents; its failure becomes an IOException so that it
            // shares the "save_failed" path.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new java.io.IOException("cannot create " + dir);
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the encoder ignores the quality value 100.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (java.io.IOException e) {
            callback.onFailure("save_failed");
            callback.onFinish();
            return;
        }
        callback.onSuccess(file);
        callback.onFinish();
    }
}
