/*
 * Keeps events on the device in one SQLite table and reads them back for resending. The
 * synchronized getInstance hands out a single helper per process, built on the application context
 * so that no activity is held by the static field. The table is created at schema version 1.
 * getAllEvent reads every row sorted by event_time and flags each row as a resend.
 */
package com.renrafen.lib.statistical.ecs.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The ECS events kept on the device to be sent again (table event).
 */
public class EventDatabase extends SQLiteOpenHelper {
    /**
     * Set lazily by getInstance under the class lock and kept for the life of the process.
     */
    private static EventDatabase instance;

    private EventDatabase(Context context) {
        super(context, "ecs_event.db", null, 1);
    }

    public static synchronized EventDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new EventDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE event (id TEXT PRIMARY KEY, uid TEXT, event_time TEXT, event_name TEXT, event_params TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Every kept event, oldest first, marked as a resend.
     */
    public synchronized List<Event> getAllEvent() {
        List<Event> events = new ArrayList<>();
        // event_time is a TEXT column, so rows are ordered by string comparison, which gives time
        // order only while times are stored in a form that sorts lexically. The try-with-resources
        // closes the cursor even when a column lookup throws.
        try (Cursor cursor = getReadableDatabase().query("event", null, null, null, null, null, "event_time")) {
            while (cursor.moveToNext()) {
                Event event = new Event();
                event.isResend = "1";
                // getColumnIndexOrThrow raises IllegalArgumentException when a column is missing,
                // so a table without these five columns fails here instead of yielding nulls.
                event.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
                event.setUid(cursor.getString(cursor.getColumnIndexOrThrow("uid")));
                event.setEventTime(cursor.getString(cursor.getColumnIndexOrThrow("event_time")));
                event.setEventName(cursor.getString(cursor.getColumnIndexOrThrow("event_name")));
                event.setEventParams(cursor.getString(cursor.getColumnIndexOrThrow("event_params")));
                events.add(event);
            }
        }
        return events;
    }
}
