/*
 * Checks announcement show records kept in shared preferences. Entries are keyed by the current
 * user's uid and a notice id, store a day and a show count, and are read back per show mode. A
 * checker trims entries older than 30 days, but only once the file exceeds its size limit. The log
 * reporter sends a notice event to the local server carrying the notice ids, the request id and
 * the uid.
 */
package com.calvalio.announcement;

import static com.calvalio.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.EvmeNex.BOG2.pangu.core.GameActivity;
import com.base.router.launcher.Router;
import com.calvalio.Screens;
import com.calvalio.announcement.model.AnnouncementLogReporter;
import com.calvalio.announcement.model.AnnouncementRecordChecker;
import com.calvalio.announcement.model.AnnouncementResModel;
import com.calvalio.announcement.model.AnnouncementShowRecord;
import com.calvalio.base.UrlConfig;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.server.SdkServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticeRecordTest {

    private GameActivity game;
    private SharedPreferences records;

    @Before
    public void setUp() throws Exception {
        game = Screens.startGame();
        records = AnnouncementShowRecord.getRecordPreferences(game);
        // Record keys include the current uid, so every test starts as user 10001; the key for
        // notice n2 is then show_record-10001n2.
        asUser("10001");
    }

    @After
    public void tearDown() {
        // The size limit is static and one test sets it to 0, so it is put back to 50 here, along
        // with clearing the user.
        AnnouncementRecordChecker.maxFileSizeKb = 50;
        asUser(null);
    }

    private static void asUser(String uid) {
        UserInfoModel user = new UserInfoModel();
        user.uid = uid;
        ((UserInfoService) Router.getInstance().build("/gsc_base/UserInfoService").navigation())
                .setUserInfo(uid == null ? null : user);
    }

    @Test
    public void showRecordsAreKeptPerUserAndPeriod() {
        assertFalse(AnnouncementShowRecord.isShownInPeriod(records, "n1", AnnouncementShowRecord.SHOW_DAILY));
        AnnouncementShowRecord.recordShown(records, "n1");
        AnnouncementShowRecord.setNoMoreShow(records, "n1", true);
        assertTrue(AnnouncementShowRecord.isShownInPeriod(records, "n1", AnnouncementShowRecord.SHOW_DAILY));
        assertTrue(AnnouncementShowRecord.isShownInPeriod(records, "n1", AnnouncementShowRecord.SHOW_ONCE));
        // A notice shown always never counts as already shown, even when it has a record.
        assertFalse(AnnouncementShowRecord.isShownInPeriod(records, "n1", AnnouncementShowRecord.SHOW_ALWAYS));
        assertTrue(AnnouncementShowRecord.isNoMoreShow(records, "n1"));

        // An old-day record with count 3: the daily mode sees another day and says not shown,
        // while the once mode sees any record. Recording again writes today with count 4.
        records.edit().putString("show_record-10001n2", "2020-1-1|3").commit();
        assertFalse(AnnouncementShowRecord.isShownInPeriod(records, "n2", AnnouncementShowRecord.SHOW_DAILY));
        assertTrue(AnnouncementShowRecord.isShownInPeriod(records, "n2", AnnouncementShowRecord.SHOW_ONCE));
        AnnouncementShowRecord.recordShown(records, "n2");
        assertEquals(AnnouncementShowRecord.getTodayDate() + "|4", records.getString("show_record-10001n2", null));

        // Under another uid, the first user's records and flag aren't visible.
        asUser("10002");
        assertFalse(AnnouncementShowRecord.isShownInPeriod(records, "n1", AnnouncementShowRecord.SHOW_DAILY));
        assertFalse(AnnouncementShowRecord.isNoMoreShow(records, "n1"));
    }

    @Test
    public void aLargeRecordFileDropsRecordsOlderThan30Days() {
        SharedPreferences.Editor editor = records.edit();
        for (int i = 0; i < 40; i++) {
            editor.putString("show_record-10001old" + i, "2020-1-1|1");
        }
        editor.putString("show_record-10001fresh", AnnouncementShowRecord.getTodayDate() + "|1");
        editor.putBoolean("no_more_show-10001old0", true);
        editor.commit();
        AnnouncementRecordChecker.removeExpiredRecords(game);
        // 40 old records, one fresh record and one flag make 42 entries; under the default size
        // limit nothing is removed.
        assertEquals(42, records.getAll().size());

        // A limit of 0 marks any file too large. The old records are then dropped, leaving the
        // fresh record and the no-more-show flag, which is not removed by date.
        AnnouncementRecordChecker.maxFileSizeKb = 0;
        assertTrue(AnnouncementRecordChecker.isRecordFileTooLarge(game));
        AnnouncementRecordChecker.removeExpiredRecords(game);
        assertEquals(2, records.getAll().size());
        assertNull(records.getString("show_record-10001old0", null));
        assertTrue(records.getBoolean("no_more_show-10001old0", false));
    }

    @Test
    public void noticeEventGoesThroughTheLogService() throws Exception {
        SdkServer server = SdkServer.start(UrlConfig.getBaseUrl());
        AnnouncementResModel model = new Gson().fromJson(
                "{\"request_id\":\"r-7\",\"list\":[{\"id\":\"n1\"},{\"id\":\"n2\"}]}", AnnouncementResModel.class);
        AnnouncementLogReporter.reportNoticeEvent("notice_show", "close", model, "closed by user");
        // The event reaches the server asynchronously, so the test waits for it before reading its
        // fields.
        await(() -> server.trackedEvents.stream().anyMatch(e -> e.get("page").getAsString().equals("notice_show")));
        JsonObject event = server.trackedEvents.stream()
                .filter(e -> e.get("page").getAsString().equals("notice_show")).findFirst().get();
        assertEquals("notice", event.get("type").getAsString());
        assertEquals("gsc_announcement_library", event.get("module").getAsString());
        JsonObject params = event.getAsJsonObject("params");
        // Notice ids are joined with commas in list order and the uid is the current user's; a
        // null model gives an empty string.
        assertEquals("n1,n2", params.get("notice").getAsString());
        assertEquals("r-7", params.get("request_id").getAsString());
        assertEquals("10001", params.get("uid").getAsString());
        assertEquals("", AnnouncementLogReporter.joinNoticeIds(null));
    }
}
