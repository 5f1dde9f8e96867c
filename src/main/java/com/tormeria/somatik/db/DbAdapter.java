/*
 * Stores and lists recorded runs in a SQLite table, with every value kept as text. A caller builds
 * a DbAdapter, calls open() to get the writable database, then calls createrecord or getallrecord,
 * and finally calls close().
 */
package com.tormeria.somatik.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The runs of the MapActivity / GoogleMapActivity flow (database "record", table "wakeup"): distance
 * in metres, duration in seconds, average speed, route "lat,lng;...", start and end points "lat,lng",
 * date and speeds "v;...".
 */
public class DbAdapter {

    private static final String TABLE = "wakeup";
    private final DatabaseHelper helper;
    /**
     * Stays null until open() runs; createrecord and getallrecord use it directly, so they need
     * open() first.
     */
    private SQLiteDatabase db;

    public static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            super(context, "record", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table " + TABLE + " (id integer primary key autoincrement, distance text, duration text,"
                    + " averagespeed text, pathline text, startpoint text, endpoint text, date text, speed text)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public DbAdapter(Context context) {
        helper = new DatabaseHelper(context);
    }

    public DbAdapter open() {
        db = helper.getWritableDatabase();
        return this;
    }

    public void close() {
        // Closing the helper closes the database that open() got; any later call needs open()
        // again.
        helper.close();
    }

    public long createrecord(String distance, String duration, String averagespeed, String pathline,
                             String startpoint, String endpoint, String date, String speed) {
        ContentValues values = new ContentValues();
        values.put("distance", distance);
        values.put("duration", duration);
        values.put("averagespeed", averagespeed);
        values.put("pathline", pathline);
        values.put("startpoint", startpoint);
        values.put("endpoint", endpoint);
        values.put("date", date);
        values.put("speed", speed);
        // Returns the new row's id, or -1 when SQLite could not insert the row.
        return db.insert(TABLE, null, values);
    }

    /** Every run, the oldest first. */
    public Cursor getallrecord() {
        // Sorting by the autoincrement id gives insertion order. The caller owns the returned
        // cursor and must close it.
        return db.query(TABLE, null, null, null, null, null, "id");
    }
}
