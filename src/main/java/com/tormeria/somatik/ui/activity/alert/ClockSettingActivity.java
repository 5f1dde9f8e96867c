/*
 * Lets the user pick an alarm hour, minute and repeat mode, then stores the alarm in the clock2
 * table and passes it to CommandManager.setAlertClock. onCreate injects the views, then calls
 * initView, which in edit mode loads the row for the "position" extra into hour, minute, type and
 * the day flags. It then calls intiTimeLoop, which must come after initView so the wheels open at
 * the loaded time, and finally initTitleBar, which installs the Save action. The static flag
 * ClockAlertActivity.isAddClock chooses between adding and editing, and Save changes it. Tapping a
 * row sets type, and the custom row's CustomActivity result sets repeat, the day flags and type
 * again.
 */
package com.tormeria.somatik.ui.activity.alert;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tormeria.somatik.AppApplication;
import com.tormeria.somatik.R;
import com.tormeria.somatik.manager.CommandManager;
import com.tormeria.somatik.ui.BaseActivity;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.ui.widge.ItemRelativeLayout;
import com.tormeria.somatik.ui.widge.dialog.CommPrompDialog;
import com.tormeria.somatik.ui.widge.pickerview.LoopListener;
import com.tormeria.somatik.ui.widge.pickerview.LoopView;

import java.util.ArrayList;

public class ClockSettingActivity extends BaseActivity {
    @InjectView(R.id.commonTopBar)
    CommonTopBar mCommonTopBar;
    /**
     * Sent with the CustomActivity request and checked again in onActivityResult.
     */
    public static final int REQUEST_CODE = 0x00;
    @InjectView(R.id.loopView_hour2)
    LoopView loopView_hour2;
    /**
     * Starts at 0 and changes only from a loaded row or a wheel selection.
     */
    private int hour;
    private int minute;
    /**
     * Zero-padded display strings; the wheel listeners parse the chosen entry back to an int.
     */
    private ArrayList<String> stringsh;
    private ArrayList<String> stringsm;
    @InjectView(R.id.loopView_min2)
    LoopView loopView_min2;
    @InjectView(R.id.ir_only_once_noti)
    ItemRelativeLayout ir_only_once_noti;
    @InjectView(R.id.ir_every)
    ItemRelativeLayout ir_every;
    @InjectView(R.id.ir_monday_to_friday)
    ItemRelativeLayout ir_monday_to_friday;
    @InjectView(R.id.il_custom)
    ItemRelativeLayout ir_custom;
    /**
     * The check-mark image of each option row. ivs keeps them in the order once, every day, Monday
     * to Friday, custom, so index i matches type value i.
     */
    private ImageView iv_checked_only;
    private ImageView iv_checked_every;
    private ImageView iv_checked_monToFri;
    private ImageView iv_checked_custom;
    private ImageView[] ivs;
    private CommPrompDialog.Builder mBuilder;
    /**
     * Only a loaded row changes this; Save stores and sends it as it stands.
     */
    private int status = 0x01;
    /**
     * Repeat bitmask. Save overwrites it for types 0 to 2, and the custom type keeps the value
     * from CustomActivity or from the loaded row.
     */
    private int repeat = 0x7f;//0x7f表示全部开启
    /**
     * Defaults to the Monday-to-Friday mode; also used as the index of the checked image.
     */
    private int type = 0x02;
    /**
     * Day flags are filled only from a loaded row or a CustomActivity result, stored in the
     * isXChecked columns and handed back to CustomActivity.
     */
    private int isSundayWarnOn;
    private int isMondayWarnOn;
    private int isTuesdayWarnOn;
    private int isWednesdayWarnOn;
    private int isThursdayWarnOn;
    private int isFridayWarnOn;
    private int isSaturdayWarnOn;
    /**
     * Zero-based alarm index: the table row is _id = position + 1, and the index itself goes to
     * setAlertClock.
     */
    private int position;

    /**
     * Adds no extras, so if isAddClock is false when the screen opens, initView reads the default
     * position 9 and returns early.
     */
    public static void startClockSettingActivity(Context context) {
        Intent intent = new Intent(context, ClockSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_setting);
        // Must run before initView, which reads the injected rows.
        ButterKnife.inject(this);
        initView();
        intiTimeLoop();
        initTitleBar();

    }

    /**
     * Builds 24 hour strings "00" to "23" and, with intMax + 36 = 60, minute strings "00" to "59";
     * values below 10 get a leading zero, so 7 becomes "07".
     */
    private void intiTimeLoop() {
        final int intMax = 24;
        final int intMin = 0;
        stringsh = new ArrayList<String>();
        stringsm = new ArrayList<String>();
        for (int i = intMin; i < intMax; i++) {
            if (i < 10) {
                String temp = "0" + i;
                stringsh.add(temp);
            } else {
                stringsh.add(i + "");
            }
        }
        for (int i = intMin; i < intMax + 36; i++) {
            if (i < 10) {
                String temp = "0" + i;
                stringsm.add(temp);
            } else {
                stringsm.add(i + "");
            }
        }
        loopView_hour2.setList(stringsh);
        loopView_min2.setList(stringsm);
        // The value is used as the list index, which works because each entry's index equals its
        // number.
        loopView_hour2.setCurrentItem(hour);
        loopView_min2.setCurrentItem(minute);
        loopView_hour2.setNotLoop();
        loopView_min2.setNotLoop();
        loopView_hour2.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                // Integer.valueOf("07") gives 7, so the stored hour equals the selected index.
                hour = Integer.valueOf(stringsh.get(item));
            }
        });
        loopView_min2.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                minute = Integer.valueOf(stringsm.get(item));
            }
        });
    }

    private void initTitleBar() {
        mCommonTopBar.setUpLeftImgNavigateMode();
        mCommonTopBar.setTitle(getResources().getString(R.string.clock_setting));
        mCommonTopBar.setBackgroundColor(getResources().getColor(R.color.bg_common_green));
        // Save turns the chosen type into a repeat mask, then inserts or updates the row depending
        // on isAddClock.
        mCommonTopBar.setUpTextOption(getString(R.string.save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                // For example, type 0x02 stores 0x1f whatever repeat held before; type 0x03 leaves
                // repeat untouched.
                if (type == 0x00) {//只响一次
                    repeat = 0x80;
                } else if (type == 0x01) {//每天响铃
                    repeat = 0x7f;
                } else if (type == 0x02) {//周一到周五，周末不响
                    repeat = 0x1f;
                } else if (type == 0x03) {//自定义
                    Log.d("alertModel", "isCheckedCustom repeat:" + repeat);
                }
                // Add branch: the existing row count limits the table to eight alarms and is also
                // the new alarm's index.
                if (ClockAlertActivity.isAddClock) {//添加闹钟
                    // Cleared before the table is read; cancelling the table-full prompt sets it
                    // again, so a second Save still adds.
                    ClockAlertActivity.isAddClock = false;
                    SQLiteDatabase dbRead = AppApplication.writableDatabase;
                    // All columns are selected, but only the row count is used.
                    Cursor cursor = dbRead.query("clock2", new String[]{"*"}, null, null, null, null, null);
                    // If the query returns no cursor, nothing is saved and the flag stays false.
                    if (cursor != null) {
                        int count = cursor.getCount();
                        cursor.close();
                        Log.d("lq", "cursor count:" + count);
                        // Counts 0 to 7 insert. For example, with 3 rows the new alarm is inserted
                        // and sent with index 3. At 8 or more the prompt is shown instead.
                        if (count < 8) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("status", status);
                            contentValues.put("hour", hour);
                            contentValues.put("minute", minute);
                            contentValues.put("repeat", repeat);
                            contentValues.put("mode", type);
                            contentValues.put("isSundayChecked", isSundayWarnOn);
                            contentValues.put("isMondayChecked", isMondayWarnOn);
                            contentValues.put("isTuesdayChecked", isTuesdayWarnOn);
                            contentValues.put("isWednesdayChecked", isWednesdayWarnOn);
                            contentValues.put("isThursdayChecked", isThursdayWarnOn);
                            contentValues.put("isFridayChecked", isFridayWarnOn);
                            contentValues.put("isSaturdayChecked", isSaturdayWarnOn);
                            AppApplication.writableDatabase.insert("clock2", null, contentValues);
                            //作用角标，index从0开始
                            CommandManager.getInstance(ClockSettingActivity.this).setAlertClock(count, status, hour, minute, repeat);
                            finish();
                        } else {
                            // Nothing is inserted on this path; the positive button only closes
                            // the screen.
                            mBuilder = new CommPrompDialog.Builder(mContext);
                            mBuilder.setMessage(getResources().getString(R.string.clock_setting_message));
                            mBuilder.setPositiveButton(getString(R.string.common_sure), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    finish();
                                }
                            });
                            mBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();//取消
                                    ClockAlertActivity.isAddClock = true;
                                }
                            });
                            mBuilder.create().show();
                        }
                    }
                } else {//修改闹钟
                    // Edit branch: position 2 updates the row with _id 3 and sends index 2, so row
                    // ids must run from 1 in alarm order.
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("status", status);
                    contentValues.put("hour", hour);
                    contentValues.put("minute", minute);
                    contentValues.put("repeat", repeat);
                    contentValues.put("mode", type);
                    Log.d("lq", "type:" + type);
                    contentValues.put("isSundayChecked", isSundayWarnOn);
                    contentValues.put("isMondayChecked", isMondayWarnOn);
                    contentValues.put("isTuesdayChecked", isTuesdayWarnOn);
                    contentValues.put("isWednesdayChecked", isWednesdayWarnOn);
                    contentValues.put("isThursdayChecked", isThursdayWarnOn);
                    contentValues.put("isFridayChecked", isFridayWarnOn);
                    contentValues.put("isSaturdayChecked", isSaturdayWarnOn);
                    AppApplication.writableDatabase.update("clock2", contentValues, "_id = ?", new String[]{String.valueOf(position + 1)});
                    CommandManager.getInstance(ClockSettingActivity.this).setAlertClock(position, status, hour, minute, repeat);
                    finish();
                }

            }
        });
    }

    private void initView() {
        // Each row's check image is taken as the second child of its first child; the layout must
        // keep that nesting or these casts fail.
        RelativeLayout onceRelative = (RelativeLayout) ir_only_once_noti.getChildAt(0);
        iv_checked_only = (ImageView) onceRelative.getChildAt(1);
        RelativeLayout everyRelative = (RelativeLayout) ir_every.getChildAt(0);
        iv_checked_every = (ImageView) everyRelative.getChildAt(1);
        RelativeLayout monToFriRelative = (RelativeLayout) ir_monday_to_friday.getChildAt(0);
        iv_checked_monToFri = (ImageView) monToFriRelative.getChildAt(1);
        RelativeLayout customRelative = (RelativeLayout) ir_custom.getChildAt(0);
        iv_checked_custom = (ImageView) customRelative.getChildAt(1);
        ivs = new ImageView[]{iv_checked_only, iv_checked_every, iv_checked_monToFri, iv_checked_custom};
        if (!ClockAlertActivity.isAddClock) {
            // 9 marks a missing extra. The early return then also skips setItemState, so no row is
            // shown as checked.
            position = getIntent().getIntExtra("position", 9);
            if (position != 9) {
                SQLiteDatabase sqLiteDatabase = AppApplication.writableDatabase;
                // Columns are read by position, so the table must keep status, hour, minute,
                // repeat, mode and the day flags from Sunday to Saturday at indexes 1 to 12.
                Cursor cursor = sqLiteDatabase.query("clock2", new String[]{"*"}, "_id = ?", new String[]{String.valueOf(position + 1)}, null, null, null);
                if (cursor != null) {
                    cursor.moveToNext();
                    status = cursor.getInt(1);
                    hour = cursor.getInt(2);
                    minute = cursor.getInt(3);
                    repeat = cursor.getInt(4);
                    type = cursor.getInt(5);
                    isSundayWarnOn = cursor.getInt(6);
                    isMondayWarnOn = cursor.getInt(7);
                    isTuesdayWarnOn = cursor.getInt(8);
                    isWednesdayWarnOn = cursor.getInt(9);
                    isThursdayWarnOn = cursor.getInt(10);
                    isFridayWarnOn = cursor.getInt(11);
                    isSaturdayWarnOn = cursor.getInt(12);
                    cursor.close();
                }
            } else return;
        }
        // In add mode type keeps its default of 0x02, so the Monday-to-Friday row starts checked.
        setItemState(ivs, type);
    }

    @Override
    @OnClick({R.id.ir_only_once_noti, R.id.ir_every, R.id.ir_monday_to_friday, R.id.il_custom})
    public void onClick(View v) {
        // Each row sets type to its own index in ivs.
        switch (v.getId()) {
            case R.id.ir_only_once_noti:
                type = 0x00;
                break;
            case R.id.ir_every:
                type = 0x01;
                break;
            case R.id.ir_monday_to_friday:
                type = 0x02;
                break;
            case R.id.il_custom:
                type = 0x03;
                // type becomes 0x03 before CustomActivity answers; if that screen returns without
                // RESULT_OK, the custom type stays with the old repeat mask and day flags.
                Intent intent = new Intent(mContext, CustomActivity.class);
                intent.putExtra("isSundayWarnOn", isSundayWarnOn);
                intent.putExtra("isMondayWarnOn", isMondayWarnOn);
                intent.putExtra("isTuesdayWarnOn", isTuesdayWarnOn);
                intent.putExtra("isWednesdayWarnOn", isWednesdayWarnOn);
                intent.putExtra("isThursdayWarnOn", isThursdayWarnOn);
                intent.putExtra("isFridayWarnOn", isFridayWarnOn);
                intent.putExtra("isSaturdayWarnOn", isSaturdayWarnOn);
                startActivityForResult(intent, REQUEST_CODE);
                break;
        }
        // The check marks move at once, even before a custom result arrives.
        setItemState(ivs, type);
    }

    /**
     * Shows week_checked on the image at index type and clears all the others; a type outside 0 to
     * 3 clears every image.
     */
    private void setItemState(ImageView[] ivs, int type) {
        for (int i = 0; i < ivs.length; i++) {
            if (i == type) {
                ivs[i].setImageResource(R.drawable.week_checked);
            } else {
                ivs[i].setImageDrawable(null);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful answer to this request is used; any missing extra becomes 0.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            repeat = data.getIntExtra("clock_alert_time", 0x00);
            isMondayWarnOn = data.getIntExtra("monday", 0x00);
            isTuesdayWarnOn = data.getIntExtra("tuesday", 0x00);
            isWednesdayWarnOn = data.getIntExtra("wednesday", 0x00);
            isThursdayWarnOn = data.getIntExtra("thursday", 0x00);
            isFridayWarnOn = data.getIntExtra("friday", 0x00);
            isSaturdayWarnOn = data.getIntExtra("saturday", 0x00);
            isSundayWarnOn = data.getIntExtra("sunday", 0x00);
            // Derives the mode from the returned mask: 0x7f (all seven bits) gives 1, 0x1f (low
            // five bits) gives 2, and anything else, including 0, gives 3.
            if (repeat == 0x7f) {//每天都需响铃
                type = 0x01;
            } else if (repeat == 0x1f) {//仅周一到周五响铃，周末不响铃
                type = 0x02;
            } else {//自定义
                type = 0x03;
            }
            setItemState(ivs, type);
        }
    }
}
