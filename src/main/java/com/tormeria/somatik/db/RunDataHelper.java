/*
 * Saves runs to SQLite and reads back the newest one. On the way in, Util turns RunRecord's
 * location list and points into strings, and on the way out it parses them back. One shared
 * instance serves the whole app. addRecord and getLastRecord each get the database from the helper
 * themselves, so they need no open or close call around them.
 */
package com.tormeria.somatik.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tormeria.somatik.bean.RunRecord;
import com.tormeria.somatik.util.Util;

/**
 * The runs recorded on the phone in the AmapActivity / GoogleMapActivity2 flow (database "run_data",
 * table "run_record"); locations are kept as Util writes them.
 */
public class RunDataHelper extends SQLiteOpenHelper {

    private static RunDataHelper instance;

    /**
     * Synchronized so two threads cannot build two helpers. The application context is kept, so
     * the helper does not hold on to an Activity.
     */
    public static synchronized RunDataHelper getInstance(Context context) {
        if (instance == null) instance = new RunDataHelper(context.getApplicationContext());
        return instance;
    }

    private RunDataHelper(Context context) {
        super(context, "run_data", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table run_record (id integer primary key autoincrement, distance text, duration text,"
                + " date text, pathline text, startpoint text, endpoint text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public long addRecord(RunRecord record) {
        ContentValues values = new ContentValues();
        values.put("distance", record.getDistance());
        values.put("duration", record.getDuration());
        values.put("date", record.getDate());
        values.put("pathline", Util.getLatLngPathLineString(record.getPathLinePoints()));
        values.put("startpoint", Util.amapLocationToString(record.getStartPoint()));
        values.put("endpoint", Util.amapLocationToString(record.getEndPoint()));
        // Returns the new row id, or -1 if the insert fails.
        return getWritableDatabase().insert("run_record", null, values);
    }

    /** The run saved last, or null when there is none. */
    public RunRecord getLastRecord() {
        // Ordering by id descending with a limit of 1 returns only the most recently inserted row.
        Cursor c = getReadableDatabase().query("run_record", null, null, null, null, null, "id desc", "1");
        try {
            if (!c.moveToFirst()) return null;
            RunRecord record = new RunRecord();
            // getColumnIndexOrThrow throws when a column is missing rather than returning -1.
            record.setDistance(c.getString(c.getColumnIndexOrThrow("distance")));
            record.setDuration(c.getString(c.getColumnIndexOrThrow("duration")));
            record.setDate(c.getString(c.getColumnIndexOrThrow("date")));
            record.setPathLinePoints(Util.parseLocations(c.getString(c.getColumnIndexOrThrow("pathline"))));
            record.setStartPoint(Util.parseLocation(c.getString(c.getColumnIndexOrThrow("startpoint"))));
            record.setEndPoint(Util.parseLocation(c.getString(c.getColumnIndexOrThrow("endpoint"))));
            return record;
        } finally {
            c.close();
        }
    }
}
