/*
 * Stores text dumps in the dblogs table of the app's shared database and reads them back as
 * LogEntry objects. addLog keeps the table bounded by deleting the lowest-_id rows before each
 * insert. getLogs returns every row's dump and created_date.
 */
package com.dralatra.mobbles.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dralatra.mobbles.MobbleApplication;

import java.sql.Date;
import java.util.ArrayList;

public final class LogDatabase
{
    /**
     * Column order does not matter to getLogs, which looks up each column by name.
     */
    private static final String[] COLUMNS;
    
    public static ArrayList<LogEntry> getLogs() {
        final ArrayList<LogEntry> list = new ArrayList<LogEntry>();
        // No ordering is requested, so rows come back in whatever order SQLite yields.
        final Cursor query = MobbleApplication.databaseHelper.getDatabase().query("dblogs", LogDatabase.COLUMNS, null, null, null, null, null);
        // An empty table still closes the cursor and returns an empty list.
        if (query.getCount() != 0) {
            query.moveToFirst();
            System.currentTimeMillis();
            while (!query.isAfterLast()) {
                final String string = query.getString(query.getColumnIndex("dump"));
                // created_date is read as epoch milliseconds into a java.sql.Date.
                final Date createdDate = new Date(query.getLong(query.getColumnIndex("created_date")));
                final LogEntry logEntry = new LogEntry();
                logEntry.createdDate = createdDate;
                logEntry.dump = string;
                list.add(logEntry);
                query.moveToNext();
            }
            query.close();
        }
        else {
            query.close();
        }
        return list;
    }
    
    /** Inserts a log dump, first trimming the table to the newest 40 rows. */
    public static long addLog(final Context context, final String s) {
        long insert = 0L;
        try {
            final SQLiteDatabase database = MobbleApplication.databaseHelper.getDatabase();
            final Cursor rawQuery = database.rawQuery("select count(*) from dblogs", (String[])null);
            rawQuery.moveToFirst();
            final int int1 = rawQuery.getInt(0);
            rawQuery.close();
            // With 45 rows, the 5 rows with the lowest _id are deleted, leaving 40, and the insert
            // then makes 41.
            if (int1 > 40) {
                database.execSQL("DELETE FROM dblogs WHERE _id IN (SELECT _id FROM dblogs ORDER BY _id ASC LIMIT " + (int1 - 40) + ")");
            }
            final SQLiteDatabase database2 = MobbleApplication.databaseHelper.getDatabase();
            final ContentValues contentValues = new ContentValues();
            contentValues.put("dump", s);
            // Returns the new row id, or -1 from SQLiteDatabase.insert if the insert fails; an
            // exception anywhere above returns 0.
            insert = database2.insert("dblogs", (String)null, contentValues);
            return insert;
        }
        catch (Exception ex) {
            return insert;
        }
    }
    
    static {
        COLUMNS = new String[] { "created_date", "dump" };
    }
}
