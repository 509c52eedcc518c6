/*
 * Reads three memory sizes in KB: the used Java heap from Runtime, the allocated native heap from
 * Debug, and the VmSize line of /proc/self/status.
 */
package com.base.apm.util;

import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * The process's memory in KB.
 */
public class DeviceUtil {

    public static long getDalvikHeap() {
        Runtime runtime = Runtime.getRuntime();
        // Used heap is total minus free; dividing by 1024 turns bytes into KB, so 8,388,608 bytes
        // gives 8192.
        return (runtime.totalMemory() - runtime.freeMemory()) / 1024;
    }

    public static long getNativeHeap() {
        return Debug.getNativeHeapAllocatedSize() / 1024;
    }

    /** VmSize of /proc/self/status; 0 where it cannot be read. */
    public static long getVmSize() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/status"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.startsWith("VmSize:")) {
                    // Removing every non-digit leaves the number, so "VmSize:  123456 kB" becomes
                    // 123456, already in KB.
                    return Long.parseLong(line.replaceAll("\\D", ""));
                }
            }
        } catch (Exception ignored) {
            // Not readable here.
        }
        return 0;
    }
}
