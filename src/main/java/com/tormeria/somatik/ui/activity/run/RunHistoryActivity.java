/*
 * Reads every saved run from the database once, in onCreate, and turns each cursor row into a
 * PathRecord. The path and speed columns are semicolon-separated lists, and the start and end
 * points are comma-separated pairs. The filled list is reversed and shown through
 * RunHistoryAdadpter. The click listener indexes that same list by position, so the record it
 * sends to the detail screen is always the one shown in that row.
 */
package com.tormeria.somatik.ui.activity.run;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.amap.api.maps.model.LatLng;
import com.tormeria.somatik.R;
import com.tormeria.somatik.adapter.RunHistoryAdadpter;
import com.tormeria.somatik.bean.PathRecord;
import com.tormeria.somatik.db.DbAdapter;
import com.tormeria.somatik.ui.BaseActivity;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.util.SPUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The runs saved by MapActivity / GoogleMapActivity, the newest first; one opens on the map chosen
 * in RunActivity (MapShowActivity, or GoogleMapShowActivity when map_select is 1).
 */
public class RunHistoryActivity extends BaseActivity {

    /**
     * Filled once in onCreate and only read after that; the adapter and the click listener share
     * it, so its order is the order on screen.
     */
    private final List<PathRecord> records = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run_history);
        CommonTopBar topBar = findViewById(R.id.common_topbar);
        topBar.setUpLeftImgNavigateMode();
        topBar.setTitle(getString(R.string.run_history));
        DbAdapter db = new DbAdapter(this).open();
        Cursor c = db.getallrecord();
        while (c.moveToNext()) {
            PathRecord r = new PathRecord();
            r.setDistance(c.getString(c.getColumnIndexOrThrow("distance")));
            r.setDuration(c.getString(c.getColumnIndexOrThrow("duration")));
            r.setAveragespeed(c.getString(c.getColumnIndexOrThrow("averagespeed")));
            r.setDate(c.getString(c.getColumnIndexOrThrow("date")));
            // An empty column splits into one empty piece, which is skipped and leaves the record
            // with no points; any other piece must be a "latitude,longitude" pair.
            for (String p : c.getString(c.getColumnIndexOrThrow("pathline")).split(";")) {
                if (!p.isEmpty()) r.addPoint(latLng(p));
            }
            for (String s : c.getString(c.getColumnIndexOrThrow("speed")).split(";")) {
                if (!s.isEmpty()) r.addSpeed(Float.parseFloat(s));
            }
            r.setStartpoint(latLng(c.getString(c.getColumnIndexOrThrow("startpoint"))));
            r.setEndpoint(latLng(c.getString(c.getColumnIndexOrThrow("endpoint"))));
            records.add(r);
        }
        // Everything needed is already in records, so the cursor and the database are closed
        // before the list is built.
        c.close();
        db.close();
        // Reversed after loading, so the row read last is shown at position 0.
        Collections.reverse(records);
        ListView list = findViewById(R.id.lv_run_history);
        list.setEmptyView(findViewById(R.id.tv_run_history_empty));
        list.setAdapter(new RunHistoryAdadpter(records, this));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The map setting is read at tap time, so a change made in RunActivity applies to
                // the next tap without reloading the list.
                Class<?> show = SPUtils.getInt(RunHistoryActivity.this, "map_select") == 1 ? GoogleMapShowActivity.class : MapShowActivity.class;
                startActivity(new Intent(RunHistoryActivity.this, show).putExtra("recorditem", records.get(position)));
            }
        });
    }

    private static LatLng latLng(String text) {
        // Expects "latitude,longitude", so "22.5,113.9" gives LatLng(22.5, 113.9); text without a
        // comma, or with a part that is not a number, ends in an exception.
        String[] f = text.split(",");
        return new LatLng(Double.parseDouble(f[0]), Double.parseDouble(f[1]));
    }
}
