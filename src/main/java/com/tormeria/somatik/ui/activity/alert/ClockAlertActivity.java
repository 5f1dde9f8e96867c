/*
 * Lists the alarm clocks stored in the clock2 database table and opens ClockSettingActivity to add
 * or edit one. onCreate binds views and builds the adapter over one shared list, and onResume
 * re-reads the table into that list and refreshes the adapter and empty hint. The static
 * isAddClock is set true before opening the setting screen from the add icon and false when a row
 * is tapped, with the row position passed as the "position" extra.
 */
package com.tormeria.somatik.ui.activity.alert;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tormeria.somatik.AppApplication;
import com.tormeria.somatik.R;
import com.tormeria.somatik.adapter.ClockAlertAdapter;
import com.tormeria.somatik.manager.CommandManager;
import com.tormeria.somatik.model.ClockAlertModel;
import com.tormeria.somatik.ui.BaseActivity;
import com.tormeria.somatik.ui.widge.CommonTopBar;

import java.util.ArrayList;
import java.util.List;

public class ClockAlertActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Static, so it outlives this activity instance and keeps the last mode chosen.
     */
    public static boolean isAddClock = false;
    public static int count;
    @InjectView(R.id.appcompat_toolbar)
    CommonTopBar mCommonTopBar;
    private CommandManager mManager;
    @InjectView(R.id.lv_clock)
    ListView lv_clock;
    @InjectView(R.id.tv_add_clock)
    TextView tv_add_clock;
    /**
     * One list object shared with the adapter; getClockData clears and refills it rather than
     * replacing it.
     */
    private List<ClockAlertModel> alertModels = new ArrayList<>();

    private ClockAlertAdapter alertAdapter;

    public static void startClockAlertActivity(Context context) {
        Intent intent = new Intent(context, ClockAlertActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_alert);
        ButterKnife.inject(this);
        mManager = CommandManager.getInstance(this);
        initTitleBar();
        initAdapter();
    }

    /**
     * Columns are read by index, and "*" returns them in table order: id, status, hour, minute,
     * repeat, mode, then Sunday to Saturday flags. A row (3, 1, 7, 30, …) thus gives identifier 3,
     * status 1 and time 7:30.
     */
    private void getClockData() {
        // 查询“闹钟”表中全部数据
        Cursor resultCursor = AppApplication.writableDatabase.query("clock2", new String[]{"*"}, null, null, null, null, null);
        Log.d("lq", "cursor:" + resultCursor.getCount());
        // Clearing first keeps repeated onResume calls from duplicating rows.
        if (alertModels != null && alertModels.size() > 0) alertModels.clear();
        if (resultCursor != null) {

            while (resultCursor.moveToNext()) {
                ClockAlertModel alertModel = new ClockAlertModel();
                alertModel.setIdentifier(resultCursor.getInt(0));
                alertModel.setStatus(resultCursor.getInt(1));
                alertModel.setHour(resultCursor.getInt(2));
                alertModel.setMinute(resultCursor.getInt(3));
                alertModel.setRepeat(resultCursor.getInt(4));
                alertModel.setMode(resultCursor.getInt(5));
                alertModel.setIsSundayWarnOn(resultCursor.getInt(6));
                alertModel.setIsMondayWarnOn(resultCursor.getInt(7));
                alertModel.setIsTuesdayWarnOn(resultCursor.getInt(8));
                alertModel.setIsWednesdayWarnOn(resultCursor.getInt(9));
                alertModel.setIsThursdayWarnOn(resultCursor.getInt(10));
                alertModel.setIsFridayWarnOn(resultCursor.getInt(11));
                alertModel.setIsSaturdayWarnOn(resultCursor.getInt(12));

                alertModels.add(alertModel);

            }
            resultCursor.close();
        }

    }

    private void initAdapter() {

        //  初始化适配器。
        alertAdapter = new ClockAlertAdapter(this, alertModels, mManager);
        // 更新界面：有闹钟时隐藏“文字”
        upUI();
        lv_clock.setAdapter(alertAdapter);
        lv_clock.setOnItemClickListener(this);
    }

    /**
     * 更新界面
     */
    private void upUI() {
        // GONE removes the hint from the layout once at least one clock exists.
        if (alertModels != null && alertModels.size() > 0) {
            tv_add_clock.setVisibility(View.GONE);
        } else {
            tv_add_clock.setVisibility(View.VISIBLE);
        }
    }

    private void initTitleBar() {
        mCommonTopBar.setUpLeftImgNavigateMode();
        mCommonTopBar.setTitle(getResources().getString(R.string.clock_alert));

    }

    @OnClick(value = {R.id.iv_add_clock})
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.iv_add_clock) {
            // Set before the launch so it already reads true when the setting screen starts.
            isAddClock = true;
            ClockSettingActivity.startClockSettingActivity(mContext);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 查询数据库。
        getClockData();
        // Passes the same list object the adapter was built over, after getClockData refilled it.
        alertAdapter.setAlertModels(alertModels);
        upUI();
    }

    /**
     * position is the tapped row's index and is sent as the int extra "position". startActivity
     * only queues the launch, so isAddClock is already false when the setting screen starts.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(this, ClockSettingActivity.class);
        intent.putExtra("position", position);
        startActivity(intent);
        isAddClock = false;//编辑状态

    }
}
