/*
 * Stores, per user and per notice, when a notice was last shown and whether the user asked not to
 * see it again, in the "announcement_show_record" preferences. Each key joins a prefix, the
 * current uid and the notice id. Show records are "day|times" strings, written by recordShown and
 * read by isShownInPeriod, and the no-more-show flags are booleans. Several methods first hand
 * their arguments to PatchProxy.proxy and return its result when it reports isSupported.
 */
package com.calvalio.announcement.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.model.UpDataModel;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.Calendar;

/**
 * description:用于记录是否已展示过该公告的类
 */
public class AnnouncementShowRecord {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static SharedPreferences getRecordPreferences(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3933, new Class[]{Context.class}, SharedPreferences.class);
        if (proxy.isSupported) {
            return (SharedPreferences) proxy.result;
        }
        return context.getSharedPreferences("announcement_show_record", Context.MODE_PRIVATE);
    }

    /** flagControl values: show every time, once a day, once only. */
    public static final int SHOW_ALWAYS = 0;
    public static final int SHOW_DAILY = 1;
    public static final int SHOW_ONCE = 2;

    /**
     * Whether this user already saw the notice in the period that flagControl names.
     */
    public static boolean isShownInPeriod(SharedPreferences preferences, String noticeId, int flagControl) {
        // No record means the notice was never shown, so it is due under every policy.
        String record = preferences.getString("show_record-" + UpDataModel.getUid() + noticeId, null);
        if (record == null || flagControl == SHOW_ALWAYS) {
            return false;
        }
        // SHOW_ONCE is met by any record. Every other value, SHOW_DAILY included, counts only a
        // record from today, comparing the stored day with the getTodayDate text.
        return flagControl == SHOW_ONCE || record.split("\\|")[0].equals(getTodayDate());
    }

    public static boolean isNoMoreShow(SharedPreferences preferences, String noticeId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{preferences, noticeId}, null, changeQuickRedirect, true, 3935, new Class[]{SharedPreferences.class, String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        return preferences.getBoolean("no_more_show-" + UpDataModel.getUid() + noticeId, false);
    }

    public static void setNoMoreShow(SharedPreferences preferences, String noticeId, boolean isNoMoreShow) {
        if (PatchProxy.proxy(new Object[]{preferences, noticeId, new Byte(isNoMoreShow ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 3936, new Class[]{SharedPreferences.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // apply saves in the background; later reads see the new value at once.
        preferences.edit().putBoolean("no_more_show-" + UpDataModel.getUid() + noticeId, isNoMoreShow).apply();
    }

    /**
     * Records that this user saw the notice today: "day|times seen".
     */
    public static void recordShown(SharedPreferences preferences, String noticeId) {
        String key = "show_record-" + UpDataModel.getUid() + noticeId;
        // The "|0" default splits into "" and "0", so a first sighting stores count 1; a stored
        // "day|4" becomes 5.
        String[] record = preferences.getString(key, "|0").split("\\|");
        // A record that is not in two parts restarts at 1; a count that is not numeric makes
        // parseInt throw.
        int times = record.length == 2 ? Integer.parseInt(record[1]) + 1 : 1;
        preferences.edit().putString(key, getTodayDate() + "|" + times).apply();
    }

    public static String getTodayDate() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3938, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1. The fields are not zero-padded, and the day
        // is taken in the device's default time zone.
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE);
    }
}
