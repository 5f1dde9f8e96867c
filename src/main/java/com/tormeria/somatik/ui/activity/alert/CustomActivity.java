/*
 * Lets the user pick the weekdays on which an alert repeats. Each day's on/off flag is read from
 * the starting intent, where a missing extra means off. The flag is shown as a checked or
 * unchecked image in that day's row and flipped when the row is tapped. Pressing back folds the
 * flags into a bitmask (Monday 1 up to Sunday 64) and returns it as the activity result along with
 * one flag per day. If no day is selected, a confirmation dialog appears before an empty mask is
 * returned.
 */
package com.tormeria.somatik.ui.activity.alert;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.BaseActivity;
import com.tormeria.somatik.ui.widge.ItemRelativeLayout;
import com.tormeria.somatik.ui.widge.dialog.CommPrompDialog;

public class CustomActivity extends BaseActivity {
    /**
     * These keys name the per-day extras in the result intent. They differ from the input keys
     * read in onCreate, such as "isSundayWarnOn".
     */
    public static final String MONDAY = "monday";
    public static final String TUESDAY = "tuesday";
    public static final String WEDNESDAY = "wednesday";
    public static final String THURSDAY = "thursday";
    public static final String FRIDAY = "friday";
    public static final String SATURDAY = "saturday";
    public static final String SUNDAY = "sunday";
    /**
     * This is the result extra that holds the combined weekday bitmask.
     */
    public static final String CLOCK_ALERT_TIME = "clock_alert_time";
    /**
     * Per-day flags where 0 means off. Any int can arrive from the intent, but onClick only ever
     * writes 0 or 1.
     */
    private int isSundayChecked;
    private int isMondayChecked;
    private int isTuesdayChecked;
    private int isWednesdayChecked;
    private int isThursdayChecked;
    private int isFridayChecked;
    private int isSaturdayChecked;
    /**
     * Holds copies of the seven flags, Sunday first, taken in initView. Because ints are copied by
     * value, later toggles in onClick do not change this array, so it only serves the initial
     * drawing in initSwitchState.
     */
    private int[] isChecks;
    @InjectView(R.id.iv_back)
    ImageView iv_back;
    @InjectView(R.id.ir_sunday)
    ItemRelativeLayout ir_sunday;
    @InjectView(R.id.ir_monday)
    ItemRelativeLayout ir_monday;
    @InjectView(R.id.ir_tuesday)
    ItemRelativeLayout ir_tuesday;
    @InjectView(R.id.ir_wednesday)
    ItemRelativeLayout ir_wednesday;
    @InjectView(R.id.ir_thursday)
    ItemRelativeLayout ir_thursday;
    @InjectView(R.id.ir_friday)
    ItemRelativeLayout ir_friday;
    @InjectView(R.id.ir_saturday)
    ItemRelativeLayout ir_saturday;
    private ImageView iv_sunday;
    private ImageView iv_monday;
    private ImageView iv_tuesday;
    private ImageView iv_wednesday;
    private ImageView iv_thursday;
    private ImageView iv_friday;
    private ImageView iv_saturday;
    /**
     * Same Sunday-first order as isChecks, so index i in both arrays refers to the same day.
     */
    private ImageView[] ivs;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom);
        ButterKnife.inject(this);
        Intent intent = getIntent();
        // When an extra is absent, its day defaults to 0, so a bare intent starts with every day
        // unchecked.
        if (intent != null) {
            isSundayChecked = intent.getIntExtra("isSundayWarnOn", 0);
            isMondayChecked = intent.getIntExtra("isMondayWarnOn", 0);
            isTuesdayChecked = intent.getIntExtra("isTuesdayWarnOn", 0);
            isWednesdayChecked = intent.getIntExtra("isWednesdayWarnOn", 0);
            isThursdayChecked = intent.getIntExtra("isThursdayWarnOn", 0);
            isFridayChecked = intent.getIntExtra("isFridayWarnOn", 0);
            isSaturdayChecked = intent.getIntExtra("isSaturdayWarnOn", 0);
        }
        // The order of these calls matters: initView needs the views injected above, and
        // initSwitchState needs the ivs and isChecks arrays that initView builds.
        initTitleBar();
        initView();
        initSwitchState();

    }

    /**
     * Each row is assumed to have a RelativeLayout as its first child, and that RelativeLayout to
     * have the check ImageView as its second child. Any other structure fails here with a
     * ClassCastException or leaves a null image.
     */
    private void initView() {
        iv_sunday =
            (ImageView) ((RelativeLayout) ir_sunday.getChildAt(0)).getChildAt(1);
        iv_monday = (ImageView) ((RelativeLayout) ir_monday.getChildAt(0)).getChildAt(1);
        iv_tuesday =
            (ImageView) ((RelativeLayout) ir_tuesday.getChildAt(0)).getChildAt(1);
        iv_wednesday =
            (ImageView) ((RelativeLayout) ir_wednesday.getChildAt(0)).getChildAt(1);
        iv_thursday =
            (ImageView) ((RelativeLayout) ir_thursday.getChildAt(0)).getChildAt(1);
        iv_friday =
            (ImageView) ((RelativeLayout) ir_friday.getChildAt(0)).getChildAt(1);
        iv_saturday =
            (ImageView) ((RelativeLayout) ir_saturday.getChildAt(0)).getChildAt(1);
        ivs = new ImageView[] {
            iv_sunday, iv_monday, iv_tuesday, iv_wednesday, iv_thursday, iv_friday, iv_saturday
        };
        isChecks = new int[] {
            isSundayChecked, isMondayChecked, isTuesdayChecked, isWednesdayChecked, isThursdayChecked, isFridayChecked, isSaturdayChecked
        };
    }

    private void initSwitchState() {
        for (int i = 0; i < ivs.length; i++) {
            // Any nonzero flag draws as checked. For example, an incoming 2 shows a tick, but it
            // will not count toward the mask, which only adds a day whose flag is exactly 1.
            if (isChecks[i] == 0) {
                ivs[i].setImageResource(R.drawable.week_no_check);
            } else {
                ivs[i].setImageResource(R.drawable.week_checked);
            }
        }
    }

    private void initTitleBar() {
    }

    /**
     * Kept in a field rather than a local variable so that the dialog's confirm listener can read
     * it after onClick returns. It is reset to 0 on every back press.
     */
    private int repeat;

    @Override @OnClick({
        R.id.ir_sunday,
        R.id.ir_monday,
        R.id.ir_tuesday,
        R.id.ir_wednesday,
        R.id.ir_thursday,
        R.id.ir_friday,
        R.id.ir_saturday,
        R.id.iv_back
    }) public void onClick(View view) {
        // Each day row flips its own flag and redraws only its own image. The isChecks array is
        // not touched.
        switch (view.getId()) {
            case R.id.ir_sunday:
                // 0 becomes 1 and any other value becomes 0, so an incoming 2 turns into unchecked
                // on the first tap.
                isSundayChecked = isSundayChecked == 0 ? 1 : 0;
                iv_sunday.setImageResource(
                    isSundayChecked == 1 ? R.drawable.week_checked : R.drawable.week_no_check);
                break;
            case R.id.ir_monday:
                isMondayChecked = isMondayChecked == 0 ? 1 : 0;
                iv_monday.setImageResource(
                    isMondayChecked == 1 ? R.drawable.week_checked : R.drawable.week_no_check);
                break;
            case R.id.ir_tuesday:
                isTuesdayChecked = isTuesdayChecked == 0 ? 1 : 0;
                iv_tuesday.setImageResource(
                    isTuesdayChecked == 1 ? R.drawable.week_checked : R.drawable.week_no_check);
                break;
            case R.id.ir_wednesday:
                isWednesdayChecked = isWednesdayChecked == 0 ? 1 : 0;
                iv_wednesday.setImageResource(
                    isWednesdayChecked == 1 ? R.drawable.week_checked : R.drawable.week_no_check);
                break;
            case R.id.ir_thursday:
                isThursdayChecked = isThursdayChecked == 0 ? 1 : 0;
                iv_thursday.setImageResource(
                    isThursdayChecked == 1 ? R.drawable.week_checked : R.drawable.week_no_check);
                break;
            case R.id.ir_friday:
                isFridayChecked = isFridayChecked == 0 ? 1 : 0;
                iv_friday.setImageResource(
                    isFridayChecked == 1 ? R.drawable.week_checked : R.drawable.week_no_check);
                break;
            case R.id.ir_saturday:
                isSaturdayChecked = isSaturdayChecked == 0 ? 1 : 0;
                iv_saturday.setImageResource(
                    isSaturdayChecked == 1 ? R.drawable.week_checked : R.drawable.week_no_check);
                break;
            case R.id.iv_back:
                // One bit per day. For example, Monday, Wednesday and Sunday give 1 + 4 + 64 = 69,
                // and all seven days give 127.
                repeat = 0;
                if (isMondayChecked == 1) {
                    repeat += 1;
                }
                if (isTuesdayChecked == 1) {
                    repeat += 2;
                }
                if (isWednesdayChecked == 1) {
                    repeat += 4;
                }
                if (isThursdayChecked == 1) {
                    repeat += 8;
                }
                if (isFridayChecked == 1) {
                    repeat += 16;
                }
                if (isSaturdayChecked == 1) {
                    repeat += 32;
                }
                if (isSundayChecked == 1) {
                    repeat += 64;
                }
                // At least one day is set, so the activity returns at once with the mask and all
                // seven flags.
                if (repeat != 0) {
                    Intent intent = new Intent();
                    Log.d("lq", "iv_back repeat:" + repeat);
                    intent.putExtra(CLOCK_ALERT_TIME, repeat);
                    intent.putExtra(MONDAY, isMondayChecked);
                    intent.putExtra(TUESDAY, isTuesdayChecked);
                    intent.putExtra(WEDNESDAY, isWednesdayChecked);
                    intent.putExtra(THURSDAY, isThursdayChecked);
                    intent.putExtra(FRIDAY, isFridayChecked);
                    intent.putExtra(SATURDAY, isSaturdayChecked);
                    intent.putExtra(SUNDAY, isSundayChecked);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // No day is selected, so the user is asked to confirm before leaving with an
                    // empty mask.
                    CommPrompDialog.Builder builder =
                        new CommPrompDialog.Builder(mContext);
                    builder.setMessage(getResources().getString(R.string.select_day));
                    builder.setPositiveButton(getString(R.string.common_sure),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // On confirm, repeat is always 0 here, and unlike the nonzero path
                                // no per-day extras are added.
                                Intent intent = new Intent();
                                intent.putExtra(CLOCK_ALERT_TIME, repeat);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });
                    // Cancel only closes the dialog. The activity stays open with the current
                    // selection so the user can still pick days.
                    builder.setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                    builder.create().show();
                }
                break;
        }
    }
}
