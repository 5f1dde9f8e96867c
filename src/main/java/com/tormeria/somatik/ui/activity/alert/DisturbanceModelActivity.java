/*
 * Lets the user turn a do-not-disturb mode on or off and pick its start and end times on two
 * wheels (hours 00–23, minutes 00–59), then store them on Save. onCreate inflates the layout,
 * injects the views, then builds the top bar, loads stored values and fills the wheels. Tapping a
 * time row opens the wheel panel, sets the wheels from that row's text and records which row is
 * being edited. Each wheel move then rewrites that row through upTime, which marks the end time as
 * next day when it is not after the start. Nothing is stored or sent to CommandManager until Save.
 */
package com.tormeria.somatik.ui.activity.alert;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tormeria.somatik.AppApplication;
import com.tormeria.somatik.R;
import com.tormeria.somatik.manager.CommandManager;
import com.tormeria.somatik.ui.BaseActivity;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.ui.widge.ItemRelativeLayout;
import com.tormeria.somatik.ui.widge.pickerview.LoopListener;
import com.tormeria.somatik.ui.widge.pickerview.LoopView;
import com.tormeria.somatik.util.SPUtils;
import com.tormeria.somatik.util.ToastUtils;

import java.util.ArrayList;

public class DisturbanceModelActivity extends BaseActivity {

    @InjectView(R.id.mCommonTopBar)
    CommonTopBar mCommonTopBar;
    @InjectView(R.id.ir_noti_on)
    ItemRelativeLayout ir_noti_on;
    @InjectView(R.id.rl_start)
    RelativeLayout rl_start;
    @InjectView(R.id.tv_start)
    TextView tv_start;
    @InjectView(R.id.tv_time_start)
    TextView tv_time_start;
    @InjectView(R.id.rl_end)
    RelativeLayout rl_end;
    @InjectView(R.id.tv_end)
    TextView tv_end;
    @InjectView(R.id.rl_time)
    RelativeLayout rl_time;
    @InjectView(R.id.tv_time_end)
    TextView tv_time_end;
    @InjectView(R.id.loopview_hour)
    LoopView loopview_hour;
    @InjectView(R.id.loopview_min)
    LoopView loopview_min;

    /**
     * Found in initView as the second child of the switch row's first child; its image shows the
     * switch state.
     */
    private ImageView iv_noti;

    private CommandManager mManager;
    /**
     * Toggled by the switch row and shown by setUIShow; written to preferences and AppApplication
     * only on Save.
     */
    private boolean isDisturbanceModel;
    /**
     * Loaded from preferences, then overwritten with a row's text when that row is tapped.
     */
    private String startTime, endTime;

    /**
     * The wheels' values: read from the wheels when a time row is tapped, then as each wheel
     * moves.
     */
    private String hour, minute;
    /**
     * 0 until a row is tapped, then 1 for the start row or 2 for the end row; upTime does nothing
     * while it is 0.
     */
    private int startOrEndTime;
    /**
     * Zero-padded, so an entry's index equals its value, which lets indexOf map "08" to 8.
     */
    private ArrayList<String> hours;
    private ArrayList<String> mins;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disturbance_model);
        ButterKnife.inject(this);
        init();
    }

    private void init() {
        mManager = CommandManager.getInstance(this);
        initTopBar();
        initView();
        initTimeLoop();

    }

    private void initTimeLoop() {
        hours = new ArrayList<>();
        mins = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            // "%02d" turns 7 into "07", matching the two-character parts of saved times so indexOf
            // finds them.
            hours.add(String.format("%02d", i));
        }
        for (int i = 0; i < 60; i++) {
            mins.add(String.format("%02d", i));
        }

        loopview_hour.setNotLoop();
        loopview_min.setNotLoop();
        loopview_hour.setList(hours);
        loopview_min.setList(mins);
        // Both wheels show 00 until a row is tapped.
        loopview_hour.setCurrentItem(0);
        loopview_min.setCurrentItem(0);

        loopview_hour.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                // Only this wheel's value changes; the minute kept from the last read is combined
                // with it in upTime.
                hour = hours.get(item);
                upTime();
            }
        });

        loopview_min.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                minute = mins.get(item);
                upTime();
            }
        });
    }

    private void initView() {
        iv_noti = (ImageView) ((RelativeLayout) ir_noti_on.getChildAt(0)).getChildAt(1);
        // When nothing has been saved yet, the switch is off and both times are empty.
        isDisturbanceModel = SPUtils.getBoolean(this, SPUtils.DISTURBANCE_MODEL_SWITCH, false);
        startTime = SPUtils.getString(this, SPUtils.DISTURBANCE_MODEL_START_TIME, "");
        endTime = SPUtils.getString(this, SPUtils.DISTURBANCE_MODEL_END_TIME, "");

        tv_time_start.setText(startTime);
        // A saved end time longer than "HH:mm" carries the next-day prefix; its last five
        // characters are shown after the prefix read from resources, so a stored prefix plus
        // "06:30" is shown as the current next-day text plus "06:30".
        if (!TextUtils.isEmpty(endTime) && endTime.length() > 5) {
            tv_time_end.setText(getString(R.string.next_day) + endTime.substring(endTime.length() - 5));
        } else {
            tv_time_end.setText(endTime);
        }
        // Must follow the iv_noti lookup above, since setUIShow sets its image.
        setUIShow(isDisturbanceModel);
    }

    private void initTopBar() {
        mCommonTopBar.setBackgroundColor(getResources().getColor(R.color.topbar_step));
        mCommonTopBar.setTitle(getResources().getString(R.string.disturbance_model));
        mCommonTopBar.setUpLeftImgNavigateMode();
        mCommonTopBar.setUpRightTextOption(getString(R.string.save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tests the picked start and end time texts.
                if (TextUtils.isEmpty(tv_time_start.getText()) || TextUtils.isEmpty(tv_time_end.getText())) {
                    ToastUtils.showSingleToast(DisturbanceModelActivity.this, getResources().getString(R.string.please_set_start_or_end_time));
                } else {
                    // Saving closes the wheel panel.
                    rl_time.setVisibility(View.GONE);
                    // The switch state and both times are stored together; the end text may
                    // include the next-day prefix, which initView handles on reload.
                    SPUtils.putBoolean(DisturbanceModelActivity.this, SPUtils.DISTURBANCE_MODEL_SWITCH, isDisturbanceModel);
                    AppApplication.isDisturbanceModelWarnOn = isDisturbanceModel;
                    SPUtils.putString(DisturbanceModelActivity.this, SPUtils.DISTURBANCE_MODEL_START_TIME, tv_time_start.getText().toString());
                    SPUtils.putString(DisturbanceModelActivity.this, SPUtils.DISTURBANCE_MODEL_END_TIME, tv_time_end.getText().toString());
                    // Runs only after both time texts and the switch state have been stored.
                    mManager.setDisturbanceModel();
                    ToastUtils.showSingleToast(DisturbanceModelActivity.this, getResources().getString(R.string.save_succeed));
                }
            }
        });

    }

    /**
     * When off, the time rows are disabled, their labels greyed and the wheel panel hidden;
     * turning on does not open the panel.
     */
    private void setUIShow(boolean isDisturbanceModel) {
        iv_noti.setImageResource(isDisturbanceModel ? R.drawable.switch_open : R.drawable.switch_close);
        rl_start.setEnabled(isDisturbanceModel);
        rl_end.setEnabled(isDisturbanceModel);
        tv_start.setTextColor(isDisturbanceModel ? getResources().getColor(R.color.textcolor) : getResources().getColor(R.color.textcolor_default_gray));
        tv_end.setTextColor(isDisturbanceModel ? getResources().getColor(R.color.textcolor) : getResources().getColor(R.color.textcolor_default_gray));
        if (!isDisturbanceModel) {
            rl_time.setVisibility(View.GONE);
        }
    }

    @Override
    @OnClick(value = {R.id.ir_noti_on, R.id.rl_start, R.id.rl_end})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ir_noti_on:
                // Only the screen changes here; the new state is kept only if the user saves.
                isDisturbanceModel = !isDisturbanceModel;
                setUIShow(isDisturbanceModel);
                break;
            case R.id.rl_start:
                // Opens the wheel panel if it is hidden.
                if (View.GONE == rl_time.getVisibility()) {
                    rl_time.setVisibility(View.VISIBLE);
                }
                startTime = tv_time_start.getText().toString().trim();
                // Sets hour and minute from this row's text before the row is recorded as the one
                // being edited.
                setLoopviewCurrentTime(startTime);
                startOrEndTime = 1;
                break;
            case R.id.rl_end:
                if (View.GONE == rl_time.getVisibility()) {
                    rl_time.setVisibility(View.VISIBLE);
                }
                endTime = tv_time_end.getText().toString().trim();
                setLoopviewCurrentTime(endTime);
                startOrEndTime = 2;
                break;
        }
    }

    /**
     * The parameter is a time string, not the edit flag. "08:15" selects hour 8 and minute 15; a
     * next-day end text splits into the prefix plus "06" and "30", and the last two characters
     * give 6. Text that does not split into two parts resets both wheels to 00:00, and empty text
     * leaves them where they are.
     */
    private void setLoopviewCurrentTime(String startOrEndTime) {
        if (!TextUtils.isEmpty(startOrEndTime)) {
            String[] startTimes = startOrEndTime.split(":");
            if (startTimes != null && startTimes.length == 2) {
                // the hour part may carry the "next day" prefix, so only its last two characters are used
                loopview_hour.setCurrentItem(hours.indexOf(startTimes[0].substring(startTimes[0].length() - 2)));
                loopview_min.setCurrentItem(mins.indexOf(startTimes[1]));
            } else {
                loopview_hour.setCurrentItem(0);
                loopview_min.setCurrentItem(0);
            }
        }
        // the time being picked starts from what the wheels show
        hour = hours.get(loopview_hour.getCurrentItem());
        minute = mins.get(loopview_min.getCurrentItem());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the injected view fields.
        ButterKnife.reset(this);
    }

    /**
     * For the start row, start 23:00 with end "07:00" turns the end into the next-day prefix plus
     * "07:00"; moving the start back to 06:00 drops the prefix. Equal times count as next day.
     */
    private void upTime() {
        if (startOrEndTime == 1) {
            tv_time_start.setText(hour + ":" + minute);
            // The end time's digits stay the same; only its next-day prefix is added or removed.
            String endTimes = tv_time_end.getText().toString().trim();
            if (!TextUtils.isEmpty(endTimes)) {
                int startHour = Integer.parseInt(hour);
                int startMinute = Integer.parseInt(minute);
                String[] endTime = endTimes.split(":");
                if (endTime != null && endTime.length == 2) {
                    int endHour = Integer.parseInt(endTime[0].substring(endTime[0].length() - 2));
                    int endMinute = Integer.parseInt(endTime[1]);
                    // an end time not after the start time falls on the next day
                    String temStr = (startHour > endHour || (startHour == endHour && startMinute >= endMinute)) ?
                            getString(R.string.next_day) + String.format("%02d", endHour) + ":" + String.format("%02d", endMinute)
                            : String.format("%02d", endHour) + ":" + String.format("%02d", endMinute);
                    tv_time_end.setText(temStr);
                }
            }
        } else if (startOrEndTime == 2) {
            // With no start text the start counts as 00:00, so every end time but 00:00 stays the
            // same day.
            int startHour = 0;
            int startMinute = 0;
            String startTime = tv_time_start.getText().toString();
            if (!TextUtils.isEmpty(startTime)) {
                String[] st = startTime.split(":");
                if (st != null && st.length == 2) {
                    // The start text is parsed directly because upTime never gives the start row a
                    // prefix.
                    startHour = Integer.parseInt(st[0]);
                    startMinute = Integer.parseInt(st[1]);
                }
            }
            int endHour = Integer.parseInt(hour);
            int endMinute = Integer.parseInt(minute);

            String temStr = (startHour > endHour || (startHour == endHour && startMinute >= endMinute)) ?
                    getString(R.string.next_day) + String.format("%02d", endHour) + ":" + String.format("%02d", endMinute)
                    : String.format("%02d", endHour) + ":" + String.format("%02d", endMinute);
            tv_time_end.setText(temStr);
        }

    }

}
