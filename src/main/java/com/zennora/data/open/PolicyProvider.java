/*
 * Serves one table through the ContentResolver: query, insert, delete and update all ignore the
 * URI when choosing what to touch and work on the policy table of a single database, and each
 * write notifies observers of the given URI so readers in other processes can reload.
 */
package com.zennora.data.open;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The event policies (eventid, level, availbletime) in SQLite, shared across the app's processes
 * under the authority "<package>.policy".
 */
public final class PolicyProvider extends ContentProvider {
    static final String TABLE = "policy";
    private SQLiteOpenHelper helper;

    public static Uri getContentUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".policy/" + TABLE);
    }

    @Override
    public boolean onCreate() {
        // SQLiteOpenHelper opens or creates the database only on the first getReadableDatabase or
        // getWritableDatabase call, so onCreate does no disk work.
        helper = new SQLiteOpenHelper(getContext(), "wk_policy.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "eventid TEXT, level INTEGER, availbletime INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // only version 1 exists
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + TABLE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(TABLE, null, values);
        // SQLiteDatabase.insert gives -1 when the row is rejected; the change is still announced
        // and the returned URI then ends in /-1.
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    /** All rows in one transaction; returns how many were inserted. */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int count = 0;
        // If any insert throws, endTransaction runs without setTransactionSuccessful, so every row
        // of the batch is rolled back and the exception leaves with no notification; rows refused
        // with -1 are only left out of the count.
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                if (db.insert(TABLE, null, value) != -1) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection removes every row; the count is what the database reports as deleted.
        int count = helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
