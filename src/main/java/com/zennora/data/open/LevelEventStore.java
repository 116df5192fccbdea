package com.zennora.data.open;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * The queued events of queue type 1, in SQLite, each at the level (1 to 3) its policy gives.
 */
public final class LevelEventStore extends SQLiteOpenHelper {
    static final String TABLE = "events";

    public LevelEventStore(Context context) {
        super(context, "wk_level_events.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "eventid TEXT, data TEXT, extra TEXT, cts INTEGER, level INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // only version 1 exists
    }

    /** Stores the record at its level and gives it its row id. */
    public synchronized long addEvent(EventRecord record) {
        ContentValues values = new ContentValues();
        values.put("eventid", record.eventId);
        values.put("data", record.data);
        values.put("extra", record.extra);
        values.put("cts", record.timestamp);
        // The level is stored with each row, so removeEvents can limit a delete to one level.
        values.put("level", record.level);
        record.id = getWritableDatabase().insert(TABLE, null, values);
        return record.id;
    }

    /** Removes the given row ids of one level; a database failure is thrown. */
    public synchronized int removeEvents(List<String> ids, int level) {
        StringBuilder where = new StringBuilder("level = ? AND _id IN (");
        // One bound argument for the level, then one per id, so ids are never pasted into the SQL.
        String[] args = new String[ids.size() + 1];
        args[0] = String.valueOf(level);
        // An empty list gives "_id IN ()", which matches nothing and removes nothing.
        for (int i = 0; i < ids.size(); i++) {
            where.append(i > 0 ? ",?" : "?");
            args[i + 1] = ids.get(i);
        }
        where.append(")");
        // Returns the rows removed; ids that are already gone or belong to another level are not
        // counted.
        return getWritableDatabase().delete(TABLE, where.toString(), args);
    }
}
