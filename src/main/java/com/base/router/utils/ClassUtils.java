package com.base.router.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Set;

/**
 * Enumerating the classes under specified package.
 */
public class ClassUtils {

    public static final String EXTRACTED_SUFFIX = ".zip";

    public static final String SECONDARY_FOLDER_NAME = "code_cache" + File.separator + "secondary-dexes";

    public static final String PREFS_FILE = "multidex.version";

    /**
     * VM version from which multidex is supported natively.
     */
    public static final int VM_WITH_MULTIDEX_VERSION_MAJOR = 2;
    public static final int VM_WITH_MULTIDEX_VERSION_MINOR = 1;

    public static final String EXTRACTED_NAME_EXT = ".classes";
    public static final String KEY_DEX_NUMBER = "dex.number";

    public static ChangeQuickRedirect changeQuickRedirect;

    public static native List<String> getSourcePaths(Context context)
        throws PackageManager.NameNotFoundException, IOException;

    /**
     * Gets all class names under the given package.
     */
    public static native Set<String> getFileNameByPackageName(Context context, final String packageName) throws
        PackageManager.NameNotFoundException, IOException, InterruptedException;

    public static native List<String> tryLoadInstantRunDexFile(ApplicationInfo applicationInfo);

    public static native boolean isVMMultidexCapable();

    public static SharedPreferences getMultiDexPreferences(Context context)
    {
        // Hot-patch dispatch: a patched implementation takes over when supported
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3062,
                new Class[]{Context.class}, SharedPreferences.class);
        // A patched result is returned unchanged, and the rest of the method is skipped.
        if (proxyResult.isSupported) {
            return (SharedPreferences) proxyResult.result;
        }
        // Multi-process mode is requested only on Honeycomb and later, so a change to this file
        // from another process is picked up when the preferences are opened again. Older releases
        // get plain private mode.
        return context.getSharedPreferences(
                PREFS_FILE,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE
                        | Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
    }

    public static boolean isYunOS() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 3067, new Class[]{}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        try {
            String version = System.getProperty("ro.yunos.version");
            String vmName = System.getProperty("java.vm.name");
            // The check is true if the VM name contains "lemur" in any case, or if the version
            // property holds non-blank text. A version made only of whitespace counts as absent.
            return (vmName != null && vmName.toLowerCase().contains("lemur"))
                    || (version != null && version.trim().length() > 0);
        } catch (Exception ignore) {
            return false;
        }
    }

}
