/*
 * One shared instance; init must run before any other call, because the "gsc_device" preferences
 * and the system services are reached only through the context it saves. Consent and the
 * advertising id are persisted in those preferences. CPU frequency and total memory are read from
 * the system and kept in an in-memory cache, which callers bypass with ValueType.REALTIME.
 */
package com.base.commonlib.device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

/**
 * The device's consent (device data may be read once the privacy policy is agreed to), its
 * advertising id (OAID) and its CPU and memory readings.
 */
public class DeviceUtil {

    private static final DeviceUtil instance = new DeviceUtil();

    private SharedPreferences sp;
    private Context context;
    /**
     * Holds the last reading per key, lost when the process ends; access goes through the
     * synchronized read.
     */
    private final Map<String, Long> cache = new HashMap<>();

    public interface OAidCallBack {
        void onResult(String oaid);
    }

    public static DeviceUtil getInstance() {
        return instance;
    }

    public static void init(Context context) {
        instance.context = context.getApplicationContext();
        instance.sp = instance.context.getSharedPreferences("gsc_device", Context.MODE_PRIVATE);
    }

    public void setAgreePrivacyPolicy() {
        // This class only ever sets consent; nothing here withdraws it.
        sp.edit().putBoolean("agree_privacy_policy", true).apply();
    }

    public boolean isAgreePrivacyPolicy() {
        // Returns false until setAgreePrivacyPolicy has run on this device.
        return sp.getBoolean("agree_privacy_policy", false);
    }

    /**
     * The device's advertising id. No vendor id service answers here, so it is an id made once
     * for this device and kept; it is answered on the main thread.
     */
    public void getOaid(OAidCallBack callBack) {
        String oaid = sp.getString("oaid", null);
        if (oaid == null) {
            // The first call creates a random UUID and stores it; later calls return the stored
            // one.
            oaid = UUID.randomUUID().toString();
            sp.edit().putString("oaid", oaid).apply();
        }
        // The lambda below needs an effectively final variable, so the possibly reassigned oaid is
        // copied here.
        String result = oaid;
        // The result is posted even when the caller is on the main thread, so the callback never
        // runs before getOaid returns.
        new Handler(Looper.getMainLooper()).post(() -> callBack.onResult(result));
    }

    /** The CPU's highest frequency in kHz; 0 where the device does not tell. */
    public long getCpuFreq(ValueType type) {
        return read("cpu_freq", type, () -> {
            try (BufferedReader reader = new BufferedReader(
                    new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
                // The file holds one number in kHz; trim removes the trailing newline before
                // parsing.
                return Long.parseLong(reader.readLine().trim());
            } catch (Exception e) {
                // A missing file, an empty file or a non-number all give 0, and that 0 is cached
                // like a real reading.
                return 0L;
            }
        });
    }

    /** The device's memory in bytes. */
    public long getTotalMemory(ValueType type) {
        return read("total_memory", type, () -> {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
            return info.totalMem;
        });
    }

    private synchronized long read(String key, ValueType type, Supplier<Long> reading) {
        // Example: a first CACHE call reads and stores the value, and a second CACHE call returns
        // it without reading. A REALTIME call reads again and replaces it, so the next CACHE call
        // sees the new value.
        if (type == ValueType.REALTIME || !cache.containsKey(key)) {
            cache.put(key, reading.get());
        }
        return cache.get(key);
    }
}
