/*
 * Shows one day of fatigue readings: a timeline for picking a time, a colored value scale, a line
 * chart, and average, maximum, minimum and state labels. After the views are bound, initData sets
 * up the scale and the timeline, whose scroll callback starts a ReadDbTask with the chosen time.
 * That task loads a list into the shared showForDay field on a background thread. Then, on the
 * main thread, updateUI writes the numbers and state text, and the chart is redrawn or cleared.
 * Views are bound in onViewCreated and unbound in onDestroyView, so code that runs late checks for
 * null views first.
 */
package com.tormeria.somatik.ui.fragment.fatiguefragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.tormeria.somatik.R;
import com.tormeria.somatik.manager.DataUtilsManager;
import com.tormeria.somatik.ui.view.ProgressColorValueView;
import com.tormeria.somatik.ui.view.TimelineView;
import com.tormeria.somatik.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class FatigueDayFragment extends Fragment implements OnChartValueSelectedListener {

    /**
     * The host activity, saved in onAttach so that initData, which runs later from onViewCreated,
     * can read day labels and the screen width from it.
     */
    private Activity content;
    @InjectView(R.id.timeline)
    TimelineView time_line_view;
    @InjectView(R.id.progressColorValueView)
    ProgressColorValueView progressColorValueView;
    @InjectView(R.id.linechart)
    LineChart lineChart;
    @InjectView(R.id.average_tv)
    TextView average_tv;
    @InjectView(R.id.min_tv)
    TextView min_tv;
    @InjectView(R.id.max_tv)
    TextView max_tv;
    @InjectView(R.id.result_state_tv)
    TextView result_state_tv;
    @InjectView(R.id.top_result_state_tv)
    TextView top_result_state_tv;
    /**
     * Written by ReadDbTask on a background thread and read by updateUI on the main thread; index
     * 0 is the average, 1 the maximum and 2 the minimum, so a non-null list needs at least three
     * entries.
     */
    private List<Integer> showForDay;
    private ArrayList<String> daylist;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.content = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_fatigue_day, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come before initData and setChart, because both use the injected views at
        // once.
        ButterKnife.inject(this, view);

        initData();
        initView();
        setChart();
    }

    /**
     * Sets up the chart's touch, zoom and styling, fills it through setData, and hides the legend
     * and every axis. The left axis is fixed to 0..200, so generated values of about 50 to 65 sit
     * in the lower third. A later call reuses the existing data set instead of creating a new one.
     */
    private void setChart() {
        lineChart.setNoDataText(getResources().getString(R.string.no_data));

        lineChart.setOnChartValueSelectedListener(this);
        lineChart.setTouchEnabled(true);
        lineChart.setDragDecelerationFrictionCoef(0.9f);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setDrawGridBackground(false);
        lineChart.setHighlightPerDragEnabled(true);
        lineChart.setPinchZoom(true);
        lineChart.setBackgroundColor(Color.TRANSPARENT);

        setData(10, 30);
        lineChart.animateX(2500);

        lineChart.setDescription(null);

        lineChart.getLegend().setEnabled(false);
        Legend l = lineChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setTextSize(11f);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);

        lineChart.getXAxis().setEnabled(false);
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setAxisMaximum(200f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setEnabled(false);

        lineChart.getAxisRight().setEnabled(false);

    }

    /**
     * Builds count points at x = 0..count-1, each 50 plus a random amount below range/2; with
     * count 10 and range 30 that gives ten values in [50, 65). If the chart already holds a data
     * set, only its values are replaced and the chart is told to refresh; otherwise a new styled
     * set is created.
     */
    private void setData(int count, int range) {
        ArrayList<Entry> values = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            float val = (float) (Math.random() * (range / 2f)) + 50;
            values.add(new Entry(i, val));
        }

        if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            LineDataSet set1;
            set1 = new LineDataSet(values, "DataSet 1");
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setColor(getResources().getColor(R.color.red_line));
            set1.setLineWidth(2f);
            set1.setCircleRadius(3f);
            set1.setFillAlpha(65);
            set1.setFillColor(getResources().getColor(R.color.red_line));
            set1.setDrawCircleHole(false);
            // create a data object with the datasets
            LineData data = new LineData(set1);
            data.setValueTextSize(9f);
            lineChart.setData(data);
            // Each display flag of the new set is flipped from the value it starts with, so the
            // final look depends on the chart library's defaults for a fresh LineDataSet; the mode
            // swaps between cubic and linear in the same way.
            for (ILineDataSet set : lineChart.getData().getDataSets()) {
                LineDataSet setdata = (LineDataSet) set;
                setdata.setDrawValues(!setdata.isDrawValuesEnabled());
                if (setdata.isDrawCirclesEnabled())
                    setdata.setDrawCircles(false);
                else {
                    setdata.setDrawCircles(true);
                }
                if (setdata.isDrawFilledEnabled())
                    setdata.setDrawFilled(false);
                else {
                    setdata.setDrawFilled(true);
                }
                setdata.setMode(setdata.getMode() == LineDataSet.Mode.CUBIC_BEZIER
                        ? LineDataSet.Mode.LINEAR
                        : LineDataSet.Mode.CUBIC_BEZIER);
            }

        }
    }

    private void initData() {
        // The cast assumes DateUtils returns an ArrayList; any other List type would throw
        // ClassCastException here.
        daylist = (ArrayList<String>) DateUtils.getDayTimeData(content);
        // Each row pairs an upper threshold on the 0..120 scale with the color for that band.
        int[][] mIntegerColorMap = {
                {30, Color.parseColor("#FFAD6C")},
                {50, Color.parseColor("#83C84B")},
                {120, Color.parseColor("#F0786A")}
        };
        progressColorValueView.setColors(mIntegerColorMap);
        progressColorValueView.setMaxValue(120);
        progressColorValueView.setBottomTriangleColor(Color.parseColor("#FFAD6C"));
        progressColorValueView.setBottomLineColor(Color.parseColor("#FFAD6C"));
        progressColorValueView.setTopStrings(new String[]{"30", "50", "120"});
        progressColorValueView.invalidate();

        time_line_view.setSelectedColor(getResources().getColor(R.color.topbar_tired));
        // Passes the day labels, the display width in pixels and a scroll callback. Each scroll
        // starts a fresh ReadDbTask, so several loads can run at once, and the last one to finish
        // decides what is shown.
        time_line_view.setParameter(0, daylist, content.getWindowManager().getDefaultDisplay().getWidth(), 5f, new TimelineView.ScrollListener() {
            @Override
            public void scrolllistener(long time) {
                new ReadDbTask().execute(time);
            }
        });
    }

    private void updateUI() {
        // After onDestroyView the injected fields are null, so a load that finishes late stops
        // here.
        if (average_tv == null) return;

        if (showForDay != null) {
            average_tv.setText("" + String.valueOf(showForDay.get(0)));
            progressColorValueView.setMove(showForDay.get(0));
            max_tv.setText("" + String.valueOf(showForDay.get(1)));
            min_tv.setText("" + String.valueOf(showForDay.get(2)));

            // Average bands: up to 30 gives no_tired, above 30 and below 80 gives mild_tired, and
            // 80 or more gives need_rest; for example, 30 gives no_tired, 31 mild_tired and 80
            // need_rest.
            if (showForDay.get(0) <= 30) {
                result_state_tv.setText(getString(R.string.no_tired));
                top_result_state_tv.setText(getString(R.string.no_tired));
            } else if (showForDay.get(0) >= 30 && showForDay.get(0) < 80) {
                result_state_tv.setText(getString(R.string.mild_tired));
                top_result_state_tv.setText(getString(R.string.mild_tired));
            } else if (showForDay.get(0) >= 80) {
                result_state_tv.setText(getString(R.string.need_rest));
                top_result_state_tv.setText(getString(R.string.need_rest));
            }
        } else {
            // With no data, every label shows dashes and the scale marker moves back to 0.
            average_tv.setText("--");
            progressColorValueView.setMove(0);
            max_tv.setText("--");
            min_tv.setText("--");
            result_state_tv.setText("--");
            top_result_state_tv.setText("--");
        }
    }

    private void initView() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected views, so tasks still pending see null and skip their UI work.
        ButterKnife.reset(this);
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Loads the values for a timeline time; only doInBackground runs off the main thread, while
     * onPostExecute touches the views.
     */
    private class ReadDbTask extends AsyncTask<Long, Void, Void> {
        @Override
        protected Void doInBackground(Long... params) {
            // params[0] is the time passed by the timeline scroll callback.
            showForDay = DataUtilsManager.getAMMshowForDay(params[0], "tiredValue");
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            updateUI();
            // The view may have been unbound while the load ran. A non-empty result rebuilds the
            // chart through setChart, and an empty or null one clears it so the no-data text
            // shows.
            if (lineChart == null) return;
            if (showForDay != null && showForDay.size() > 0) {
                setChart();
            } else {
                lineChart.clear();
            }
        }
    }
}
