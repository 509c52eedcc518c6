/*
 * Decides whether the app runs on an emulator by looking for files that some emulators ship and by
 * matching build properties (fingerprint, model, hardware, product, brand, device) against known
 * emulator strings. The file check can be replaced at run time through changeQuickRedirect: when
 * the proxy reports a supported result, that result is returned instead of the body.
 */
package com.base.deviceutils.utils;

import android.content.Context;
import android.os.Build;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.File;

public class SimulatorUtil {

    // Whether the device is an emulator
    public static boolean isSimulator(Context context) {
        // The chain stops at the first true term, so the file probe runs first and the build
        // strings are read only when no emulator file exists.
        return hasEmFile()
                || Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk") || Build.PRODUCT.contains("vbox86p")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
    }

    // Checks for files that are typical of known emulators
    public static boolean hasEmFile() {

        // A supported proxy result replaces the whole file scan.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 2190, new Class[0], Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        String[] emulatorFiles =
                {"/system/bin/nemuVM-prop", "/system/bin/androVM-prop", "/system/bin/ttVM-prop",
                        "/system/bin/3btrans","/system/bin/droid4x-prop", "/ueventd.nox.rc",  "/init.nox.rc"
                };

        // Returns on the first path that exists, so one file is enough; the result is false only
        // after every path has been checked.
        for (String emulatorFile : emulatorFiles) {
            if (new File(emulatorFile).exists()) {
                return true;
            }
        }

        return false;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
