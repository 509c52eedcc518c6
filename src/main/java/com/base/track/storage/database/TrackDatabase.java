/*
 * Keeps sent events in one SQLite table and finds the newest stored details for an event id. The
 * single instance is bound to the application context, and its insert and lookup are synchronized
 * on it.
 */
package com.base.track.storage.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The events tracking has sent, newest last.
 */
public class TrackDatabase extends SQLiteOpenHelper {
    private static TrackDatabase instance;

    public static synchronized TrackDatabase get(Context context) {
        // Rebuilt only when another application context arrives, so all callers share one open
        // helper.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new TrackDatabase(context.getApplicationContext());
        }
        return instance;
    }

    private final Context context;

    private TrackDatabase(Context context) {
        // Schema version 1; onUpgrade runs only if this number is raised.
        super(context, "gsc_track.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The autoincrement id grows with each insert, and latest relies on that order.
        db.execSQL("CREATE TABLE event (id INTEGER PRIMARY KEY AUTOINCREMENT, event_id TEXT, detail TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void insert(BaseBean bean) {
        ContentValues values = new ContentValues();
        values.put("event_id", bean.getEventId());
        values.put("detail", bean.getTrackDetail());
        // Each insert adds a new row, even when the event id is already stored.
        getWritableDatabase().insert("event", null, values);
    }

    /** The details of the newest event with the id, or null. */
    public synchronized String latest(String eventId) {
        // Sorting by id DESC with a limit of "1" returns only the newest row; try-with-resources
        // closes the cursor.
        try (Cursor cursor = getReadableDatabase().query("event", new String[]{"detail"}, "event_id = ?",
                new String[]{eventId}, null, null, "id DESC", "1")) {
            // An unknown event id gives an empty cursor, and so null.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
