/*
 * Scans one dex or extracted secondary-dex path on a worker thread and adds each class name that
 * starts with the given package prefix to a set shared by all workers. It then counts down a latch
 * that the caller awaits. The constructor captures the path, prefix, target set and latch, and run
 * does the scan.
 */
package com.base.router.utils;

import com.base.autopathbase.ChangeQuickRedirect;

import android.util.Log;

import java.util.Enumeration;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import dalvik.system.DexFile;

// Field names are those javac gives the captured values of an anonymous runnable in ClassUtils
public final class ClassUtils$1 implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final String val$path;
    public final String val$packageName;
    public final Set val$classNames;
    public final CountDownLatch val$parserCtl;

    public ClassUtils$1(String path, String packageName, Set classNames, CountDownLatch parserCtl) {
        this.val$path = path;
        this.val$packageName = packageName;
        this.val$classNames = classNames;
        this.val$parserCtl = parserCtl;
    }

    @Override
    public void run() {
        DexFile dexfile = null;
        try {
            // Extracted secondary dexes (.zip) must be loaded into an optimized output file
            if (val$path.endsWith(ClassUtils.EXTRACTED_SUFFIX)) {
                // The second argument is where the optimized form is written, so for "x.zip" that
                // is "x.zip.tmp".
                dexfile = DexFile.loadDex(val$path, val$path + ".tmp", 0);
            } else {
                dexfile = new DexFile(val$path);
            }
            Enumeration<String> dexEntries = dexfile.entries();
            while (dexEntries.hasMoreElements()) {
                String className = dexEntries.nextElement();
                // This is a plain prefix test, so a prefix of "com.a" also takes "com.ab.X".
                if (className.startsWith(val$packageName)) {
                    val$classNames.add(className);
                }
            }
        } catch (Throwable e) {
            Log.e("Router", "Scan map file in dex files made error.", e);
        } finally {
            if (dexfile != null) {
                try {
                    dexfile.close();
                } catch (Throwable ignore) {
                }
            }
            // Counting down in finally releases the awaiting caller even when this path failed to
            // open; a failed path only leaves its classes out of the set.
            val$parserCtl.countDown();
        }
    }
}
