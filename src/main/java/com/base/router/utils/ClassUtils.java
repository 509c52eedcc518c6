/*
 * Lists the classes of the running app under a package prefix. getSourcePaths gathers the base
 * APK, the extracted secondary dex files when the VM cannot load multidex itself, and the split
 * APK paths. getFileNameByPackageName hands each path to a ClassUtils$1 task on a thread pool. All
 * tasks add to one synchronized set and count down one latch, and the method returns once every
 * task has finished. isVMMultidexCapable, getMultiDexPreferences and isYunOS decide whether
 * secondary files are expected and how many.
 */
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

    /**
     * Builds the list as the base APK first, then the secondary files, then the split APKs. A
     * missing secondary file throws IOException, so the whole listing fails rather than returning
     * a partial set.
     */
    public static List<String> getSourcePaths(Context context)
        throws PackageManager.NameNotFoundException, IOException {
        ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        File sourceApk = new File(ai.sourceDir);
        List<String> sourcePaths = new ArrayList<>();
        sourcePaths.add(ai.sourceDir);
        if (!isVMMultidexCapable()) {
            // Secondary dexes extracted by multidex: <apk>.classes2.zip, <apk>.classes3.zip, ...
            int totalDexNumber = getMultiDexPreferences(context).getInt(KEY_DEX_NUMBER, 1);
            File dexDir = new File(ai.dataDir, SECONDARY_FOLDER_NAME);
            for (int i = 2; i <= totalDexNumber; i++) {
                File extractedFile = new File(dexDir, sourceApk.getName() + EXTRACTED_NAME_EXT + i + EXTRACTED_SUFFIX);
                if (extractedFile.isFile()) {
                    sourcePaths.add(extractedFile.getAbsolutePath());
                } else {
                    throw new IOException("Missing extracted secondary dex file '" + extractedFile.getPath() + "'");
                }
            }
        }
        sourcePaths.addAll(tryLoadInstantRunDexFile(ai));
        return sourcePaths;
    }

    /**
     * Gets all class names under the given package.
     */
    public static Set<String> getFileNameByPackageName(Context context, final String packageName) throws
        PackageManager.NameNotFoundException, IOException, InterruptedException {
        // The set is synchronized because every scanning task adds to it at the same time.
        Set<String> classNames = Collections.synchronizedSet(new HashSet<String>());
        List<String> paths = getSourcePaths(context);
        // The latch starts at one per path and each task counts down exactly once, so await
        // returns only after all paths are done, failed ones included.
        CountDownLatch parserCtl = new CountDownLatch(paths.size());
        ExecutorService executor = Executors.newFixedThreadPool(
                Math.max(1, Math.min(paths.size(), Runtime.getRuntime().availableProcessors())));
        try {
            for (String path : paths) {
                executor.execute(new ClassUtils$1(path, packageName, classNames, parserCtl));
            }
            parserCtl.await();
        } finally {
            // Shutdown runs even if await is interrupted; the InterruptedException then reaches
            // the caller, while tasks already submitted still run.
            executor.shutdown();
        }
        return classNames;
    }

    /**
     * Returns the split APK paths, or an empty list when splitSourceDirs is null.
     */
    public static List<String> tryLoadInstantRunDexFile(ApplicationInfo applicationInfo) {
        List<String> instantRunSourcePaths = new ArrayList<>();
        // Split APKs (instant run / app bundles) hold further dex files
        if (applicationInfo.splitSourceDirs != null) {
            instantRunSourcePaths.addAll(Arrays.asList(applicationInfo.splitSourceDirs));
        }
        return instantRunSourcePaths;
    }

    public static boolean isVMMultidexCapable() {
        boolean isMultidexCapable = false;
        try {
            String vmVersion = System.getProperty("java.vm.version");
            // Requires major.minor with an optional third part: "2.1.0" gives 2 and 1. A null
            // property throws inside matcher and lands in the catch, which leaves the result
            // false.
            Matcher matcher = Pattern.compile("(\\d+)\\.(\\d+)(\\.\\d+)?").matcher(vmVersion);
            if (matcher.matches()) {
                int major = Integer.parseInt(matcher.group(1));
                int minor = Integer.parseInt(matcher.group(2));
                // The VM counts as capable from 2.1 up: "3.0" passes on major alone, "2.0" fails
                // on minor, and "1.6.0" fails on major.
                isMultidexCapable = major > VM_WITH_MULTIDEX_VERSION_MAJOR
                        || (major == VM_WITH_MULTIDEX_VERSION_MAJOR && minor >= VM_WITH_MULTIDEX_VERSION_MINOR);
            }
        } catch (Exception ignore) {
            // null or malformed version: not capable
        }
        // YunOS reports its own VM version; rely on the SDK level there
        return isYunOS() ? Build.VERSION.SDK_INT >= 21 : isMultidexCapable;
    }

    public static SharedPreferences getMultiDexPreferences(Context context)
    {
        // Hot-patch dispatch: a patched implementation takes over when supported
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3062,
                new Class[]{Context.class}, SharedPreferences.class);
        if (proxyResult.isSupported) {
            return (SharedPreferences) proxyResult.result;
        }
        // From API 11 the file is also opened with MODE_MULTI_PROCESS, so a count written by
        // another process is read again. getSourcePaths reaches this only when the VM is not
        // multidex capable.
        return context.getSharedPreferences(
                PREFS_FILE,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE
                        | Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
    }

    /**
     * Returns true when the lower-cased VM name contains the given marker or the version property
     * is non-blank; any exception while reading the properties gives false.
     */
    public static boolean isYunOS() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 3067, new Class[]{}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        try {
            String version = System.getProperty("ro.yunos.version");
            String vmName = System.getProperty("java.vm.name");
            return (vmName != null && vmName.toLowerCase().contains("lemur"))
                    || (version != null && version.trim().length() > 0);
        } catch (Exception ignore) {
            return false;
        }
    }

}
