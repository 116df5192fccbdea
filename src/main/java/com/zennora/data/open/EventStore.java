package com.zennora.data.open;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The queued events of queue type 0, in SQLite.
 */
public final class EventStore extends SQLiteOpenHelper {
    static final String TABLE = "events";

    public EventStore(Context context) {
        // onCreate runs only for a new file, so a schema change needs a higher version and code in
        // onUpgrade.
        super(context, "wk_events.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "eventid TEXT, data TEXT, extra TEXT, cts INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // only version 1 exists
    }

    /** Stores the record and gives it its row id. */
    public synchronized long addEvent(EventRecord record) {
        ContentValues values = new ContentValues();
        values.put("eventid", record.eventId);
        values.put("data", record.data);
        values.put("extra", record.extra);
        values.put("cts", record.timestamp);
        // insert returns -1 on failure, and that value then becomes the record's id.
        record.id = getWritableDatabase().insert(TABLE, null, values);
        return record.id;
    }

    /**
     * Removes the rows whose ids are in the given SQL list, for example ('4','7'); false when
     * nothing was removed or the database failed.
     */
    public synchronized boolean removeEvents(String idList) {
        try {
            // The list goes into the statement text as is. A malformed list throws here and is
            // reported as false.
            return getWritableDatabase().delete(TABLE, "_id IN " + idList, null) > 0;
        } catch (Exception e) {
            Logger.e(e);
            return false;
        }
    }
}
