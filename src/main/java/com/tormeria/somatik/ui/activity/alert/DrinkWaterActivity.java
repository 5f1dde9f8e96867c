/*
 * Lets the user set up a drink-water reminder: an on/off switch, a start and an end time picked on
 * two wheels, and a repeat value from a spinner, which Save passes to CommandManager.drinkWater.
 * onCreate injects the views, then init loads the saved preferences into the labels before it
 * builds the wheels. Tapping the start or end row opens the shared wheel panel, loads it from that
 * row's label and sets startOrEndTime, so later wheel changes in upTime rewrite that label. The
 * end label gets the next_day string as a prefix whenever the end is not after the start. Code
 * that reads the end label back drops the prefix by keeping only the last two characters of the
 * hour part.
 */
package com.tormeria.somatik.ui.activity.alert;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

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
import java.util.List;

public class DrinkWaterActivity extends BaseActivity{

    @InjectView(R.id.topbar)
    CommonTopBar mCommonTopBar;
    @InjectView(R.id.ir_noti_on)
    ItemRelativeLayout ir_noti_on;
    @InjectView(R.id.rl_time) RelativeLayout rl_time;
    @InjectView(R.id.rl_start) RelativeLayout rl_start;
    @InjectView(R.id.tv_start) TextView tv_start;
    @InjectView(R.id.tv_time_start) TextView tv_time_start;
    @InjectView(R.id.rl_end) RelativeLayout rl_end;
    @InjectView(R.id.tv_end) TextView tv_end;
    @InjectView(R.id.tv_time_end) TextView tv_time_end;
    @InjectView(R.id.loopview_hour) LoopView loopview_hour;
    @InjectView(R.id.loopview_min) LoopView loopview_min;

    @InjectView(R.id.jiuzhuo)
    LinearLayout jiuzhuo;

    private Spinner spinner;
    private ArrayList<String> hours;
    private ArrayList<String> mins;
    private String hour;
    private String minute;
    private boolean isSedentarinessNoti;
    private ImageView iv_noti;
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    /**
     * Says which label the wheels edit: 1 for start, 2 for end, set by onClick. While it is still
     * 0, upTime changes nothing.
     */
    private int startOrEndTime;
    private String startTime;
    private String endTime;
    private boolean isNextDay;
    private CommandManager mManager;
    private boolean has_jiuzuo;
    /**
     * The spinner's choices, in display order. onResume looks the saved value up in this list, so
     * a value must appear here to be selected.
     */
    List<Integer> jiuzuoList = new ArrayList<Integer>() {{
        add(30);
        add(45);
        add(90);
        add(120);
    }};

    /**
     * The value chosen in the spinner. It is written to preferences under "drink_water_time" on
     * every selection and passed as the last argument of drinkWater on Save.
     */
    private int drinkWaterTime;
    private static final String TAG = DrinkWaterActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drink_water);
        ButterKnife.inject(this);

        init() ;
    }

    /**
     * initView fills the labels from preferences without touching the wheels. initTimeLoop must
     * finish before any row tap, because setLoopviewCurrentTime looks times up in hours and mins.
     */
    private void init() {
        mManager = CommandManager.getInstance(this);
        initTopBar() ;
        initView();
        initTimeLoop();
    }

    /**
     * Builds zero-padded entries, so each entry's index equals its numeric value: hours run from
     * "00" to "23" and minutes from "00" to "59". This lets setLoopviewCurrentTime find a time
     * with indexOf, and lets the listeners read the picked text by index.
     */
    private void initTimeLoop() {
        hours = new ArrayList<>();
        mins = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hours.add(String.format("%02d", i));
        }
        for (int i = 0; i < 60; i++) {
            mins.add(String.format("%02d", i));
        }

        loopview_hour.setNotLoop();//禁止循环
        loopview_min.setNotLoop();

        loopview_hour.setList(hours);
        loopview_min.setList(mins);

        // 设置原始数据
        loopview_hour.setCurrentItem(0);
        loopview_min.setCurrentItem(0);


        // Each wheel stores its picked text in hour or minute, then reapplies both values to the
        // label chosen by startOrEndTime.
        loopview_hour.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {//由于onItemSelect返回值是下标位置，所以不需要-1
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

    /*** 更新时间*/
    private void upTime() {
        // The start is being edited. Write the picked time to the start label, then recompute the
        // end label's prefix against the new start, because moving the start can put the existing
        // end on the next day or take it off.
        if (startOrEndTime == 1) {
            tv_time_start.setText(hour + ":" + minute);//时间选择器选择的时间更新

            // Despite its name, this local holds the end label's text, which may carry the
            // next_day prefix.
            String startTime = tv_time_end.getText().toString().trim();
            if (!TextUtils.isEmpty(startTime)) {
                int startHour = Integer.parseInt(hour);
                int startMin = Integer.parseInt(minute);

                String[] session = startTime.split(":");
                if (session != null && session.length == 2) {
                    // Keeping the last two characters drops any prefix. A label of the prefix plus
                    // "18:00" splits into the prefix-plus-"18" part and "00", which gives 18 and
                    // 0.
                    int endHour = Integer.parseInt(session[0].substring(session[0].length() - 2));
                    int endMin = Integer.parseInt(session[1]);
                    // 起始时间不早于结束时间则显示明天
                    if ((startHour > endHour) || ((startHour == endHour) && (startMin >= endMin))) {
                        // Equal times also count as the next day. With start 20:00 and end 18:00,
                        // 20 > 18, so the end label becomes next_day plus "18:00". With start
                        // 08:00 it stays a plain "18:00".
                        startTime = getString(R.string.next_day) + String.format("%02d",endHour) + ":" + String.format("%02d",endMin);
                    } else {
                        startTime = String.format("%02d",endHour) + ":" + String.format("%02d",endMin);
                    }
                    tv_time_end.setText(startTime);
                }
            }

        } else if (startOrEndTime == 2) {

            // The end is being edited. Read the start from its label, falling back to 00:00 when
            // the label is empty or does not split into two parts, then compare it with the picked
            // end. For start 09:00 and a picked 08:30, 9 > 8, so the label becomes next_day plus
            // "08:30".
            String endTime = tv_time_start.getText().toString();
            int startHour = 0;
            int startMin = 0;
            if (!TextUtils.isEmpty(endTime)) {
                String[] session = endTime.split(":");
                if (session != null && session.length == 2) {
                    startHour = Integer.parseInt(session[0]);
                    startMin = Integer.parseInt(session[1]);
                }
            }
            int endHour = Integer.parseInt(hour);
            int endMin = Integer.parseInt(minute);
            // 起始时间不早于结束时间则显示明天
            if ((startHour > endHour) || ((startHour == endHour) && (startMin >= endMin))) {
                endTime = getString(R.string.next_day) + String.format("%02d",endHour) + ":" + String.format("%02d",endMin);
            } else {
                endTime = String.format("%02d",endHour) + ":" + String.format("%02d",endMin);
            }
            tv_time_end.setText(endTime);
        }
    }

    private void initView() {
        // Requires the layout to nest the switch image as the second child of the first child of
        // ir_noti_on.
        iv_noti = (ImageView) ((RelativeLayout)ir_noti_on.getChildAt(0)).getChildAt(1);
        // 读取本地饮水提醒数据
        isSedentarinessNoti = SPUtils.getBoolean(this, SPUtils.DRINK_WATER_NOTI_SWITCH,true);
        // The saved times use HH:mm, defaulting to 09:00 and 18:00. The saved end may still carry
        // the prefix that was on its label when Save ran.
        startTime = SPUtils.getString(this, SPUtils.DRINK_WATER_START_TIME, "09:00"); // 时间格式为HH:mm
        endTime = SPUtils.getString(this,SPUtils.DRINK_WATER_END_TIME, "18:00");
        tv_time_start.setText(startTime);
        // An end longer than five characters is rebuilt from the current next_day string plus its
        // last five characters. A saved prefix plus "07:30" is therefore shown as next_day plus
        // "07:30".
        if (TextUtils.isEmpty(endTime) || endTime.length() <= 5) {
            tv_time_end.setText(endTime);
        } else {
            tv_time_end.setText(getString(R.string.next_day) + endTime.substring(endTime.length() - 5));
        }
        setUIShow(isSedentarinessNoti);

        spinner = (Spinner) findViewById(R.id.jiuzuo_spinner);
        // The spinner is found by id rather than injected. It is backed by jiuzuoList, so its
        // positions match the list's indexes.
        ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(this,android.R.layout.simple_spinner_item,jiuzuoList);
        adapter .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The choice is saved as soon as it is made, before Save is pressed, so it
                // persists even if the user leaves without saving.
                drinkWaterTime = jiuzuoList.get(position);
                Log.i(TAG,drinkWaterTime+"");
                SPUtils.putInt(DrinkWaterActivity.this,"drink_water_time",drinkWaterTime);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the saved spinner value, 45 by default, which is position 1 in jiuzuoList. This
        // runs after onCreate, so the spinner is already set up.
        drinkWaterTime = SPUtils.getInt(this, "drink_water_time", 45);
        int index = jiuzuoList.indexOf((Object) drinkWaterTime);
        spinner.setSelection(index);
    }

    private void initTopBar() {
        mCommonTopBar.setBackgroundColor(getResources().getColor(R.color.topbar_step));
        mCommonTopBar.setTitle(getString(R.string.drink_notice));
        mCommonTopBar.setUpLeftImgNavigateMode() ;
        mCommonTopBar.setUpRightTextOption(getString(R.string.save),new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the fixed tv_start and tv_end labels are checked here, not the time labels.
                if(TextUtils.isEmpty(tv_start.getText()) || TextUtils.isEmpty(tv_end.getText())){
                    ToastUtils.showSingleToast(DrinkWaterActivity.this,getString(R.string.please_set_start_or_end_time));
                    return;
                }

                // Stores the switch and both time labels exactly as shown, then parses the label
                // texts into the int fields that are passed to mManager.
                rl_time.setVisibility(View.GONE);
                SPUtils.putBoolean(DrinkWaterActivity.this,SPUtils.DRINK_WATER_NOTI_SWITCH, isSedentarinessNoti);
                SPUtils.putString(DrinkWaterActivity.this, SPUtils.DRINK_WATER_START_TIME, tv_time_start.getText().toString());
                SPUtils.putString(DrinkWaterActivity.this, SPUtils.DRINK_WATER_END_TIME, tv_time_end.getText().toString());
                startTime = tv_time_start.getText().toString();
                endTime = tv_time_end.getText().toString();
                // If a text is empty or does not split into two parts, the matching hour and
                // minute fields keep their previous values, which are 0 before the first
                // successful parse.
                if(!TextUtils.isEmpty(startTime)){
                    String[] session = startTime.split(":");
                    if(session != null && session.length == 2){
                        startHour = Integer.valueOf(session[0]);
                        startMinute = Integer.valueOf(session[1]);
                    }
                }

                if(!TextUtils.isEmpty(endTime)){
                    String[] session = endTime.split(":");
                    // For an end label of the prefix plus "07:30", this gives endHour 7 and
                    // endMinute 30. Only the times are passed on; the next-day marker is not.
                    if(session != null && session.length == 2){
                        // 取后两位，去掉可能存在的“明天”前缀
                        endHour = Integer.valueOf(session[0].substring(session[0].length() - 2));
                        endMinute = Integer.valueOf(session[1]);
                    }
                }
                // The switch is passed as 1 for on and 0 for off, followed by the start, the end
                // and drinkWaterTime.
                mManager.drinkWater(isSedentarinessNoti?1:0,startHour,startMinute,endHour,endMinute, drinkWaterTime);
                Log.i(TAG,"isSedentarinessNoti: " + isSedentarinessNoti);
                Log.i(TAG,"startHour: " + startHour);
                Log.i(TAG,"startMinute: " + startMinute);
                Log.i(TAG,"endHour: " + endHour);
                Log.i(TAG,"endMinute: " + endMinute);
                Log.i(TAG,"tv_time_start: " + startTime);
                Log.i(TAG,"tv_time_end: " + endTime);
                ToastUtils.showSingleToast(DrinkWaterActivity.this,getString(R.string.save_succeed));
            }
        });
    }

    @OnClick({R.id.ir_noti_on , R.id.rl_start, R.id.rl_end})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Toggling only changes the in-memory flag and the UI. The flag is stored only when
            // Save runs.
            case R.id.ir_noti_on: // 饮水提醒开关
                isSedentarinessNoti = !isSedentarinessNoti;
                setUIShow(isSedentarinessNoti);
                break;
            case R.id.rl_start:
                if (View.GONE == rl_time.getVisibility()) {
                    rl_time.setVisibility(View.VISIBLE);
                }
                // The wheels are loaded from this row's label before startOrEndTime changes, so
                // the newly selected row's current time shows on the wheels.
                startTime= tv_time_start.getText().toString().trim();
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
     * Moves both wheels to the given HH:mm text, dropping any next_day prefix by keeping the last
     * two characters of the hour part. If the text does not split into two parts, both wheels
     * reset to 00:00; an empty text leaves them where they are. In every case hour and minute are
     * then read back from the wheels, so upTime has both values even when only one wheel moves.
     */
    private void setLoopviewCurrentTime(String startTime) {
        if (!TextUtils.isEmpty(startTime)) {
            String[] entTimes = startTime.split(":");
            Log.d("lq","entTimes:"+entTimes);
            if (entTimes != null && entTimes.length == 2) {
                loopview_hour.setCurrentItem(hours.indexOf(entTimes[0].substring(entTimes[0].length() - 2)));
                loopview_min.setCurrentItem(mins.indexOf(entTimes[1]));
            } else {

                loopview_hour.setCurrentItem(0);
                loopview_min.setCurrentItem(0);
            }
        }
        // the time being picked starts from what the wheels show
        hour = hours.get(loopview_hour.getCurrentItem());
        minute = mins.get(loopview_min.getCurrentItem());
    }

    /**
     * Shows the switch state: swaps the switch image, enables or disables the start and end rows,
     * and greys their labels when the reminder is off. When off, it also hides the wheel panel so
     * no time can be edited.
     */
    private void setUIShow(boolean isShow) {
        iv_noti.setImageResource( isShow? R.drawable.switch_open : R.drawable.switch_close);
        rl_start.setEnabled(isShow);
        rl_end.setEnabled(isShow);
        tv_start.setTextColor(isShow? getResources().getColor(R.color.textcolor) : getResources().getColor(R.color.textcolor_default_gray));
        tv_end.setTextColor(isShow? getResources().getColor(R.color.textcolor) : getResources().getColor(R.color.textcolor_default_gray));
        if (!isShow){
            rl_time.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the injected view fields through the injector's reset.
        ButterKnife.reset(this);
    }
}
