/*
 * A bound service whose binder hands screens the service object itself, so binding works only
 * within the same process. The recording flag is static, which lets CaptureUtils set it without
 * binding, and every bound screen sees the same value.
 */
package com.calvalio.base.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Keeps the state of a screen recording for the screens that bind to it.
 */
public class CaptureService extends Service {

    static boolean recording;

    public class CaptureBinder extends Binder {
        public CaptureService getService() {
            return CaptureService.this;
        }
    }

    private final IBinder binder = new CaptureBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public boolean isRecording() {
        return recording;
    }

    public static void setRecording(boolean recording) {
        CaptureService.recording = recording;
    }
}
