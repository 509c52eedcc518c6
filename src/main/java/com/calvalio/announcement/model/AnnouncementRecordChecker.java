/*
 * Keeps the announcement show-record preferences from growing without bound. removeExpiredRecords
 * first checks the size of the preferences file on disk. Only when that size exceeds maxFileSizeKb
 * does it walk every entry and remove the string records whose day, in the "day|times" form
 * written by AnnouncementShowRecord, lies 30 or more days before today. isRecordFileTooLarge and
 * isNoticeExpired first hand their arguments to PatchProxy.proxy and return its result when it
 * reports isSupported.
 */
package com.calvalio.announcement.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;

/**
 * description:检测记录文件体积，按天判断公告记录是否过期
 */
public class AnnouncementRecordChecker {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Threshold in whole kilobytes; the file must be strictly larger than this to count.
     */
    public static int maxFileSizeKb = 50;

    /**
     * When the record file has grown too large, drops the show records older than 30 days. The
     * "no more show" flags stay.
     */
    public static void removeExpiredRecords(Context context) {
        if (!isRecordFileTooLarge(context)) {
            return;
        }
        SharedPreferences sp = AnnouncementShowRecord.getRecordPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
            // Removals are queued on the one editor and take effect only at commit, after the loop
            // over the entries has finished.
            if (entry.getValue() instanceof String && isNoticeExpired((String) entry.getValue())) {
                editor.remove(entry.getKey());
            }
        }
        editor.commit();
    }

    public static boolean isRecordFileTooLarge(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3939, new Class[]{Context.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // The path matches the file that Android keeps for the "announcement_show_record"
        // preferences, in the shared_prefs folder of the data directory, the parent of
        // getFilesDir().
        File spFile = new File(context.getFilesDir().getParent(), "shared_prefs" + File.separator + "announcement_show_record.xml");
        // Integer division drops the remainder: 51,199 bytes is 49 KB and 52,224 bytes is 51 KB,
        // so only the second exceeds the default of 50. A missing file has length 0.
        int size = (int) (spFile.length() / 1024);
        return size > maxFileSizeKb;
    }

    public static boolean isNoticeExpired(String recordInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{recordInfo}, null, changeQuickRedirect, true, 3941, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        String day = "";
        if (!recordInfo.contains("|")) {
            return false;
        }
        // Exactly two parts are needed: "day|" splits into a single part, because trailing empty
        // strings are dropped, and is kept.
        String[] split = recordInfo.split("\\|");
        if (split != null && split.length == 2) {
            day = split[0];
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date recordDay = format.parse(day);
                Date today = format.parse(AnnouncementShowRecord.getTodayDate());
                GregorianCalendar recordCalendar = new GregorianCalendar();
                GregorianCalendar todayCalendar = new GregorianCalendar();
                recordCalendar.setTime(recordDay);
                todayCalendar.setTime(today);
                long diffMillis = todayCalendar.getTimeInMillis() - recordCalendar.getTimeInMillis();
                // Whole days by truncation: a gap of 2,592,000,000 ms divided by 86,400,000 gives
                // 30, which counts as expired.
                long intervalDays = diffMillis / (24L * 60 * 60 * 1000);
                if (intervalDays >= 30) {
                    return true;
                }
            } catch (ParseException e) {
                // A day that fails to parse is only logged; the record counts as unexpired and
                // stays.
                e.printStackTrace();
            }
        }
        return false;
    }
}
