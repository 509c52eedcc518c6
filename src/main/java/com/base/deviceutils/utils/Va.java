package com.base.deviceutils.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.util.Pair;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Virtual application detection
 */
public class Va {
    public static String[] EXEC = new String[]{"ps", "sh"};

    /**
     * Number of UIDs reserved for each Android user
     */
    public static final int PER_USER_RANGE = 100000;

    /**
     * Known Virtual Application Package Name
     */
    public static String[] VA_PACKAGES = new String[]{
            "com.bly.dkplat", "com.by.chaos", "com.lbe.parallel", "com.excelliance.dualaid", "com.lody.virtual", "com.qihoo.magic"
    };

    public static final String VIRTUAL = "virtual";
    public static final String VIRTUAL_PROC = "virtual_proc";
    public static final String PS = "ps";

    /**
     * Collects the virtual environment detection results
     * @param context
     * @return
     */
    public static Map<String, String> checkVirtual(Context context) {
        // When PatchProxy reports the call as supported, its result replaces the whole check.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2196, new Class[]{Context.class}, Map.class);
        if (patchProxyResult.isSupported) {
            return (Map<String, String>) patchProxyResult.result;
        }
        // All three checks always run, with no short circuit, because the process entries from processes
        // are reported even when an earlier check already returned true.
        boolean path = path(context);
        boolean packages = packages(context);
        Pair<Boolean, List<String>> proc = processes(context);
        boolean virtual = path || packages || proc.first;
        Map<String, String> map = new HashMap<String, String>();
        // VIRTUAL is "1" when any check is positive, else "0"; VIRTUAL_PROC holds the process
        // entries as text, e.g. "[a, b]", or "[]" when there are none.
        map.put(VIRTUAL, virtual ? "1" : "0");
        map.put(VIRTUAL_PROC, Arrays.deepToString(proc.second.toArray()));
        return map;
    }

    /**
     * Process based check; returns the result and the collected process entries
     *
     * @param context
     * @return
     */
    public static Pair<Boolean, List<String>> processes(Context context) {
        List<String> list = new ArrayList<>();
        try {
            java.lang.Process process = Runtime.getRuntime().exec(EXEC[1]);
            OutputStream out = process.getOutputStream();
            out.write((PS + "\nexit\n").getBytes());
            out.flush();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String user = uid();
            String packageName = context.getPackageName();
            String line;
            while ((line = reader.readLine()) != null) {
                String[] columns = line.trim().split("\\s+");
                String name = columns[columns.length - 1];
                // Keeps this user's processes that are neither the probe itself nor this app.
                if (columns[0].equals(user) && !Arrays.asList(EXEC).contains(name)
                        && !name.equals(packageName) && !name.startsWith(packageName + ":")) {
                    list.add(line);
                }
            }
            process.waitFor();
        } catch (Exception e) {
            return Pair.create(false, new ArrayList<String>());
        }
        return Pair.create(!list.isEmpty(), list);
    }

    /**
     * Checks whether the files directory lies inside a known virtual app
     *
     * @param context
     * @return
     */
    public static boolean path(Context context) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2197, new Class[]{Context.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        // Application files directory
        String filesDir = context.getFilesDir().getPath();

        for (String vaPackage : VA_PACKAGES) {
            // Plain substring match anywhere in the path, so a files directory such as
            // /data/data/com.lody.virtual/files counts.
            if (filesDir.contains(vaPackage)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null PackageManager, or any exception while listing packages, gives false.
     */
    public static boolean packages(Context context) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2198, new Class[]{Context.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        try {
            String packageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                int count = 0;
                List<PackageInfo> installed = packageManager.getInstalledPackages(0);
                for (PackageInfo info : installed) {
                    if (packageName.equals(info.packageName)) {
                        count++;
                    }
                }
                // More than one match is considered a virtual environment
                return count > 1;
            }
        } catch (Exception ignored) {

        }
        return false;
    }

    /***
     * UID = user id * PER_USER_RANGE + app id; returns "u{user id}_a{app id - 10000}"
     * @return
     */
    public static String uid() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 2199, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // Example: UID 1010123 gives userId = 10 and appId = 10123, so the result is "u10_a123". A UID
        // below 10000 gives a negative app part, e.g. 1000 gives "u0_a-9000".
        final int userId = Process.myUid() / PER_USER_RANGE;
        final int appId = Process.myUid() % PER_USER_RANGE;
        return "u" + userId + "_a" + (appId - 10000);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
