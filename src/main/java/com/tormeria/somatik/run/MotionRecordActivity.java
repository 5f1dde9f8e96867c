/*
 * Lists twelve month rows, newest first, and loads a month's workouts from the server only when
 * its row is expanded. onCreate builds the rows and expands row 0 through the same onClickTitle
 * path a tap uses. The adapter calls back onClickTitle to toggle a month and onClickItem for a
 * workout. A month's list is kept in its model after the first successful load, so collapsing and
 * reopening does not fetch again; a failed load collapses the row so that the next tap retries.
 */
package com.tormeria.somatik.run;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormeria.somatik.R;
import com.tormeria.somatik.adapter.MotionRecordTimeAdapter;
import com.tormeria.somatik.model.MovementByMonthModel;
import com.tormeria.somatik.model.MovementModel;
import com.tormeria.somatik.net.CommitNet;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.util.DateSupport;
import com.tormeria.somatik.util.Is;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The motion records: the workouts saved on the server, one row per month for the last twelve
 * months. A month opens on a tap and loads its workouts (CommitNet.getMovementList); the current
 * month opens at once. A workout with a route is shown on the map by RecordShowActivity.
 */
public class MotionRecordActivity extends AppCompatActivity implements MotionRecordTimeAdapter.OnMotionRecordTimeAdapterCallBack {

    private final List<MovementByMonthModel> months = new ArrayList<>();
    private MotionRecordTimeAdapter adapter;

    /**
     * FLAG_ACTIVITY_NEW_TASK is added when the context is not an Activity, such as a service or
     * the application, because startActivity needs it there.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, MotionRecordActivity.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motion_record);
        CommonTopBar topBar = findViewById(R.id.common_topbar);
        topBar.setUpLeftImgNavigateMode();
        topBar.setTitle(getString(R.string.motion_record));
        // Starts at the current moment and steps back one calendar month per row, so each row's
        // timestamp is the current time shifted by whole months. For example, starting in March
        // the rows run March, February and so on, and the twelfth row is April of the previous
        // year.
        Calendar month = Calendar.getInstance();
        for (int i = 0; i < 12; i++) {
            months.add(new MovementByMonthModel(DateSupport.toString(month.getTimeInMillis(), "yyyy-MM"), month.getTimeInMillis()));
            month.add(Calendar.MONTH, -1);
        }
        RecyclerView list = findViewById(R.id.mRecyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MotionRecordTimeAdapter(this, months, this);
        list.setAdapter(adapter);
        onClickTitle(0);
    }

    @Override
    public void onClickTitle(final int position) {
        final MovementByMonthModel month = months.get(position);
        // The row is toggled and redrawn first, so it opens at once while the load is still
        // pending.
        month.setShow(!month.isShow());
        adapter.notifyItemChanged(position);
        // A request is made only when a month is being expanded and has never loaded successfully.
        // Collapsing a month, or reopening one with a stored list (even an empty one), returns
        // here.
        if (!month.isShow() || month.getItem() != null) return;
        new CommitNet().getMovementList(month.getTimestamp(), new CommitNet.OnGetMovementListCallBack() {
            @Override
            public void onFail(int code, String msg) {
                // Undoes the expansion so the row looks closed; the next tap toggles it open and
                // requests again.
                month.setShow(false);
                adapter.notifyItemChanged(position);
                Toast.makeText(MotionRecordActivity.this, getString(R.string.motion_record_failed, msg), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(List<MovementModel> list) {
                // An empty list is still stored, so the month is not requested again; the toast
                // only tells the user that the month has no runs.
                month.setItem(list);
                adapter.notifyItemChanged(position);
                if (list.isEmpty()) Toast.makeText(MotionRecordActivity.this, R.string.no_record_run, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClickItem(int position, MovementModel movementModel) {
        // A workout without a path line has nothing for RecordShowActivity to draw, so it stops
        // here with a toast.
        if (Is.isEmpty(movementModel.getPathLine())) {
            Toast.makeText(this, R.string.motion_record_no_route, Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(new Intent(this, RecordShowActivity.class).putExtra("movementModel", movementModel));
    }
}
