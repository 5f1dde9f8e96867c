package com.tormeria.somatik.custom;

import android.content.Context;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Labels a month's x axis with the day of the month (1..31), every step-th day.
 */
public class MonthAxisValueFormatterStep implements IAxisValueFormatter {

    private final int mStep;

    public MonthAxisValueFormatterStep(Context context, int step) {
        mStep = Math.max(step, 1);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int day = Math.round(value);
        return day >= 1 && day <= 31 && (day - 1) % mStep == 0 ? String.valueOf(day) : "";
    }
}
