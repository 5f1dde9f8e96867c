/*
 * Turns chart x values into weekday names, which are loaded once from the week_days string array.
 */
package com.tormeria.somatik.custom;

import android.content.Context;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.tormeria.somatik.R;

/**
 * Labels a week's x axis: 0 Monday .. 6 Sunday.
 */
public class WeekAxisValueFormatter implements IAxisValueFormatter {

    private final String[] mDays;

    public WeekAxisValueFormatter(Context context) {
        mDays = context.getResources().getStringArray(R.array.week_days);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Rounds before indexing, so 2.4 gives index 2; values below 0 or past the array's end,
        // such as 7, get an empty label.
        int day = Math.round(value);
        return day >= 0 && day < mDays.length ? mDays[day] : "";
    }
}
