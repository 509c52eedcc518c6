/*
 * Robolectric tests of APM reporting: crashes through the installed uncaught exception handler,
 * request records sent singly, in batches and on flush, message aggregation, and the main looper's
 * dispatch logging. Each test starts the game and an SdkServer, waits for startup's own reports to
 * settle, then clears the server's issue list so that issue(i) indexes only the test's own
 * reports. The tests read issue type 1 as a crash, 5 as one request record and 6 as a batch.
 */
package com.base.apm;

import static com.calvalio.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Printer;

import com.EvmeNex.BOG2.pangu.core.GameActivity;
import com.base.apm.jcrash.SkynetUncaughtExceptionHandler;
import com.base.apm.network.ReportHelper;
import com.base.apm.network.RequestRecordBean;
import com.base.apm.trace.tracer.AggregationMessage;
import com.calvalio.Screens;
import com.calvalio.base.UrlConfig;
import com.calvalio.server.SdkServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApmTest {

    private GameActivity game;
    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        game = Screens.startGame();
        server = SdkServer.start(UrlConfig.getBaseUrl());
        // The start's own requests are reported too, and so may be late ones of earlier tests;
        // they are let in, until none comes for 300 ms, before the issues are cleared.
        await(() -> recorded("/api/config") && recorded("/api/share/config"));
        // Each pass reads the size and then sleeps 300 ms, and the loop exits once the size is
        // unchanged across a sleep: sizes 4, 6, 6 stop after the third read. Starting at -1 forces
        // at least one read and sleep.
        for (int size = -1; size != server.apmIssues.size(); Thread.sleep(300)) {
            size = server.apmIssues.size();
        }
        server.apmIssues.clear();
    }

    /** Whether a request's record, a type-5 issue with the path, has reached the server. */
    private boolean recorded(String path) {
        // An issue missing type, extensions or path makes this throw rather than return false.
        return server.apmIssues.stream().anyMatch(issue -> issue.get("type").getAsInt() == 5
                && path.equals(issue.getAsJsonObject("extensions").get("path").getAsString()));
    }

    private JsonObject issue(int index) throws InterruptedException {
        // Waits until the issue at index has arrived, so tests read issues in arrival order.
        await(() -> server.apmIssues.size() > index);
        return server.apmIssues.get(index);
    }

    @Test
    public void crashIsRecordedThenHandedOn() throws Exception {
        // The cast relies on app startup having installed the APM handler as the default.
        SkynetUncaughtExceptionHandler handler = (SkynetUncaughtExceptionHandler) Thread.getDefaultUncaughtExceptionHandler();
        Thread.UncaughtExceptionHandler origin = handler.originHandler;
        List<Throwable> handedOn = new ArrayList<>();
        // The original handler is swapped for a recorder so the crash is not passed on to it, and
        // it is restored in finally even if the call throws.
        handler.originHandler = (t, e) -> handedOn.add(e);
        IllegalStateException crash = new IllegalStateException("boom");
        try {
            handler.uncaughtException(Thread.currentThread(), crash);
        } finally {
            handler.originHandler = origin;
        }
        JsonObject issue = issue(0);
        assertEquals(1, issue.get("type").getAsInt());
        // The extension holds the throwable's toString: class name, then message.
        assertEquals("java.lang.IllegalStateException: boom", issue.getAsJsonObject("extensions").get("exception").getAsString());
        // Exactly one throwable, this same object, must be handed on after recording.
        assertEquals(Arrays.asList(crash), handedOn);
    }

    private static RequestRecordBean record(String path, int code) {
        RequestRecordBean bean = new RequestRecordBean();
        bean.path = path;
        bean.code = code;
        bean.totalCost = 120;
        return bean;
    }

    @Test
    public void requestRecordsGoAloneInBatchesAndOnFlush() throws Exception {
        // The shared pending list is emptied so that records from startup cannot join the flush
        // later.
        ReportHelper.requestRecordBeanList.clear();
        // A single record goes out at once as its own type-5 issue, with code stored as a string
        // in the extensions.
        ReportHelper.report(record("/api/login", 200));
        JsonObject single = issue(0);
        assertEquals(5, single.get("type").getAsInt());
        assertEquals("/api/login", single.getAsJsonObject("extensions").get("path").getAsString());
        assertEquals("200", single.getAsJsonObject("extensions").get("code").getAsString());

        // The runnable sends the list as one type-6 batch; the null entry is skipped, leaving 2 of
        // the 3 entries in the result set.
        new ReportHelper.MyRunnable(Arrays.asList(record("/a", 200), null, record("/b", 500))).run();
        JsonObject batch = issue(1);
        assertEquals(6, batch.get("type").getAsInt());
        assertEquals(2, JsonParser.parseString(batch.getAsJsonObject("extensions").get("requestResultSet").getAsString())
                .getAsJsonArray().size());

        // report(null) must add nothing, so the flushed batch's first entry, key "0", is still the
        // earlier /api/login record; this shows report also queues each record for the next flush.
        ReportHelper.report(null);
        ReportHelper.flush();
        JsonObject flushed = issue(2);
        assertEquals(6, flushed.get("type").getAsInt());
        assertEquals("/api/login", JsonParser.parseString(flushed.getAsJsonObject("extensions").get("0").getAsString())
                .getAsJsonObject().get("path").getAsString());
        // Flush empties the pending list.
        assertTrue(ReportHelper.requestRecordBeanList.isEmpty());
        // A second flush with nothing pending must send nothing: after 200 ms the count is still
        // the three issues above.
        ReportHelper.flush();
        Thread.sleep(200);
        assertEquals(3, server.apmIssues.size());
    }

    @Test
    public void theSdksOwnRequestsAreReported() throws Exception {
        Screens.login(game, "player01", "secret01");
        await(() -> recorded("/api/login"));
    }

    @Test
    public void messagesAggregateUntilTheirCostPassesTheThreshold() {
        // Resetting the static singleton gives this test a fresh history.
        AggregationMessage.INSTANCE = null;
        AggregationMessage history = AggregationMessage.getInstance();
        Message message = Message.obtain(new Handler(Looper.getMainLooper()), 7);
        history.addMessage(message, 100);
        history.addMessage(message, 100);
        // The two 100-cost messages sit in the current box, and nothing has been boxed yet.
        assertTrue(history.messageBoxList.isEmpty());
        history.addMessage(message, 150);
        history.addMessage(message, 400);
        history.addMessage(message, AggregationMessage.ILLEGAL_MSG_COST);
        history.recordMessageInfo(">>>>> Dispatching to Handler (android.app.ActivityThread$H) {1a2b} null: 159", 20, 0);
        // Read newest first, the boxes are the system dispatch alone at 20, the 400 message alone,
        // and the three small messages aggregated to 100+100+150 = 350; the ILLEGAL_MSG_COST call
        // adds no box of its own.
        assertEquals(3, history.messageBoxList.size());
        // The history text is a header line followed by one line per box, newest first.
        String[] lines = history.getHistoryMessages().split("\n");
        assertEquals("history message list:", lines[0]);
        assertTrue(lines[1], lines[1].contains("ActivityThread$H") && lines[1].endsWith("totalCost=20, msgNum=1}"));
        assertTrue(lines[2], lines[2].endsWith("totalCost=400, msgNum=1}"));
        assertTrue(lines[3], lines[3].endsWith("info=null, totalCost=350, msgNum=3}"));

        // Single boxes of slow or system messages keep the history at its cap too.
        for (int i = 0; i < 120; i++) {
            // Each pass adds two single boxes, 240 in all, far past the cap, so the size check
            // shows that old boxes are dropped.
            history.addMessage(message, 400);
            history.recordMessageInfo(">>>>> Dispatching to Handler (android.app.ActivityThread$H) {1a2b} null: 159", 20, 0);
        }
        assertEquals(AggregationMessage.AGGREGATION_MSG_NUM_THRESHOLD, history.messageBoxList.size());
    }

    @Test
    public void theMainLoopersDispatchesAreRecorded() {
        AggregationMessage.INSTANCE = null;
        // mLogging is the Looper's private printer field, and reading it shows that the APM
        // installed its printer on the main looper.
        Printer printer = ReflectionHelpers.getField(Looper.getMainLooper(), "mLogging");
        // A dispatch-start and finish pair is fed by hand, as Looper prints one around each
        // message.
        printer.println(">>>>> Dispatching to Handler (android.os.Handler) {5e6f} null: 7");
        printer.println("<<<<< Finished to Handler (android.os.Handler) {5e6f} null");
        // One dispatch is counted in the fresh current box.
        assertEquals(1, AggregationMessage.getInstance().curMessageBox.msgNum);
    }
}
