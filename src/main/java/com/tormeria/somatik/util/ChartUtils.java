package com.tormeria.somatik.util;

import android.content.Context;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.tormeria.somatik.R;
import com.tormeria.somatik.custom.MonthAxisValueFormatterStep;
import com.tormeria.somatik.custom.WeekAxisValueFormatter;
import com.tormeria.somatik.model.DBModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The step bar chart of a day (mode 0: the steps of each hour, 1..24), a week (mode 1: each day's
 * steps, Monday 0 .. Sunday 6) or a month (mode 2: each day's steps, 1..31). The rows hold the
 * day's steps so far at the end of each hour; a row at 00:00 closes the day before.
 */
public class ChartUtils {

    private static final long HOUR = 60 * 60 * 1000L;
    private final BarChart mChart;
    private final Context mContext;
    private final int mMode;

    public ChartUtils(BarChart chart, Context context, int mode) {
        mChart = chart;
        mContext = context;
        mMode = mode;
        chart.setNoDataText(context.getString(R.string.no_data));
        chart.setDescription(null);
        chart.setScaleEnabled(false);
        chart.setDrawGridBackground(false);
        chart.getLegend().setEnabled(false);
        chart.getAxisLeft().setAxisMinimum(0f);
        chart.getAxisLeft().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        if (mode == 1) {
            xAxis.setValueFormatter(new WeekAxisValueFormatter(context));
            xAxis.setAxisMinimum(-0.5f);
            xAxis.setAxisMaximum(6.5f);
        } else if (mode == 2) {
            xAxis.setValueFormatter(new MonthAxisValueFormatterStep(context, 5));
            xAxis.setAxisMinimum(0.5f);
            xAxis.setAxisMaximum(31.5f);
        } else {
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    return Math.round(value) + ":00";
                }
            });
            xAxis.setAxisMinimum(0.5f);
            xAxis.setAxisMaximum(24.5f);
            xAxis.setLabelCount(4);
        }
    }

    /** The bars of the rows; type 0 is steps, the only type the screens ask for. */
    public BarData getDataSet(int type, List<DBModel> list) {
        ArrayList<BarEntry> values = new ArrayList<>();
        if (list != null) {
            if (mMode == 0) {
                int before = 0;
                for (DBModel model : list) {
                    int hour = DateUtils.getHourFromLong(model.getTimeInMillis());
                    int steps = model.getStepCount() - before;
                    values.add(new BarEntry(hour == 0 ? 24 : hour, Math.max(steps, 0)));
                    before = model.getStepCount();
                }
            } else {
                for (Map.Entry<Integer, DBModel> day : lastOfEachDay(list).entrySet()) {
                    values.add(new BarEntry(mMode == 1 ? day.getKey() : day.getKey() + 1, day.getValue().getStepCount()));
                }
            }
        }
        BarDataSet set = new BarDataSet(values, "");
        set.setColor(ColorTemplate.rgb("#52a3b5"));
        ArrayList<IBarDataSet> sets = new ArrayList<>();
        sets.add(set);
        BarData data = new BarData(sets);
        data.setDrawValues(false);
        data.setBarWidth(0.6f);
        return data;
    }

    /** Each day's last row, by the day's place in the week or month. */
    private Map<Integer, DBModel> lastOfEachDay(List<DBModel> list) {
        Map<Integer, DBModel> days = new TreeMap<>();
        for (DBModel model : list) {
            long time = model.getTimeInMillis();
            if (DateUtils.getHourFromLong(time) == 0) {
                time -= HOUR / 2;
            }
            days.put(mMode == 1 ? DateUtils.getLongForWeek(mContext, time) : DateUtils.getLongForMonth(mContext, time), model);
        }
        return days;
    }

    /** The rows, oldest first, at which the day's steps went up: the hours with steps. */
    public static List<DBModel> getModel(List<DBModel> list) {
        List<DBModel> models = new ArrayList<>();
        int before = 0;
        for (DBModel model : list) {
            if (model.getStepCount() > before) {
                models.add(model);
            }
            before = Math.max(before, model.getStepCount());
        }
        return models;
    }
}
