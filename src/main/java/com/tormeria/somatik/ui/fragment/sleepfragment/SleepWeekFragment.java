/*
 * Shows sleep statistics for one week. A scrollable timeline of weeks picks a time, a debounced
 * handler then loads that week's records on a background task, and the result fills the summary
 * text fields and a stacked bar chart. `onViewCreated` sets up the timeline, fonts and chart style
 * before any data exists. The scroll callback writes `timeInMillis` and the handler reads it
 * later. `updateUI` computes `haveData`, which `setData` reads, so `updateUI` must run first.
 */
package com.tormeria.somatik.ui.fragment.sleepfragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.tormeria.somatik.R;
import com.tormeria.somatik.bean.SleepWeekModel;
import com.tormeria.somatik.custom.WeekAxisValueFormatter;
import com.tormeria.somatik.manager.DataUtilsManager;
import com.tormeria.somatik.ui.view.TimelineView;
import com.tormeria.somatik.ui.widge.OverScrollView;
import com.tormeria.somatik.util.DateUtils;
import com.tormeria.somatik.util.XYMarkerView;

import java.util.ArrayList;
import java.util.List;

public class SleepWeekFragment extends Fragment implements OnChartValueSelectedListener {
    @InjectView(R.id.sleep_data1)
    TextView sleep_data1;
    @InjectView(R.id.sleep_data2)
    TextView sleep_data2;
    @InjectView(R.id.sleep_light_data1)
    TextView sleep_light_data1;
    @InjectView(R.id.sleep_light_data2)
    TextView sleep_light_data2;
    @InjectView(R.id.sleep_deep_data1)
    TextView sleep_deep_data1;
    @InjectView(R.id.sleep_deep_data2)
    TextView sleep_deep_data2;
    @InjectView(R.id.timeline)
    TimelineView timelineView;
    @InjectView(R.id.barChar)
    BarChart barChar;
    @InjectView(R.id.sleep_wake)
    TextView sleepWake;
    /**
     * Static so other classes can reach the scroll container; `onCreateView` sets it and
     * `onDestroyView` nulls it, so readers must expect null.
     */
    public static OverScrollView osSleepWeek;

    private ArrayList<String> daylist;
    private ArrayList<String> weeklist;
    private Activity activity;
    private Context mContext;
    /**
     * Last time reported by the timeline. It is read only when the delayed message fires, so only
     * the final position of a burst of scrolls is loaded.
     */
    private long timeInMillis;
    /**
     * Number of loaded days whose sleep time is nonzero. It is the divisor for every average in
     * `updateUI`, and `setData` clears the chart when it is zero.
     */
    private int haveData;


    private static final int DOWNLOAD_SLEEP_DATA = 1;

    /**
     * Stores the host both as an `Activity`, for the window manager width in
     * `initTimelineViewDate`, and as a `Context`, for the chart formatter, the marker and the
     * database read.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        mContext = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so it is not attached here; the returned view
        // is what the fragment shows.
        View view = inflater.inflate(R.layout.fragment_sleep_week, null);
        // Looked up by hand because it is not one of the injected fields.
        osSleepWeek=(OverScrollView)view.findViewById(R.id.os_sleep_week);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only registers the timeline listener and styles the views; no data loads until the
        // timeline reports a time through its scroll callback.
        initTimelineViewDate();
        setnumber();
        setChart();
    }

    /**
     * Configures the chart's look only. Until the first load sets data, the chart shows the
     * `no_data` text.
     */
    private void setChart() {
        barChar.setNoDataText(getResources().getString(R.string.no_data));//对应数据集为空的情况

        barChar.setOnChartValueSelectedListener(this);
        barChar.setDescription(null);
        barChar.setTouchEnabled(true);
        barChar.setDragEnabled(true);
        barChar.setScaleEnabled(false);
        barChar.setPinchZoom(true);
        // if more than 40 entries are displayed in the chart, no values will be
        // drawn
        barChar.setMaxVisibleValueCount(40);

        // scaling can now only be done on x- and y-axis separately
        barChar.setPinchZoom(false);

        barChar.setDrawGridBackground(false);
        barChar.setDrawBarShadow(false);

        barChar.setDrawValueAboveBar(false);
        barChar.setHighlightFullBarEnabled(false);

        YAxis leftAxis = barChar.getAxisLeft();
        leftAxis.setAxisMinimum(0f);
        leftAxis.setEnabled(false);
        YAxis rightAxis = barChar.getAxisRight();
        rightAxis.setEnabled(false);

        XAxis xAxis = barChar.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);

        xAxis.setValueFormatter(new WeekAxisValueFormatter(mContext));
        // The range -0.5 to 6.5 gives seven slots centred on x = 0..6, one per day of the week,
        // with half a slot of margin so the edge bars are not cut off.
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setAxisMaximum(6.5f);

        barChar.getLegend().setEnabled(false);
        XYMarkerView mv = new XYMarkerView(mContext);
        mv.setChartView(barChar); // For bounds control
        barChar.setMarker(mv);  // Set the marker to the chart

    }

    /**
     * Builds one stacked entry per list item at x = i, with segments in this order: shadow sleep,
     * deep sleep, wakeup time. This matches the order of the three colours in `getColors`. If the
     * chart already has a data set, it is reused and refreshed; otherwise a new one is created.
     */
    private void setData( List<SleepWeekModel> list) {
        barChar.animateY(700);
        ArrayList<BarEntry> values = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {

            values.add(new BarEntry(i,
                    new float[]{
                            list.get(i).getShadow_sleep_time(), list.get(i).getDeep_sleep_time(),
                            list.get(i).getWakeup_time()
                    }));

        }
        if (barChar.getData() != null &&
                barChar.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) barChar.getData().getDataSetByIndex(0);
            set1.setValues(values);
            barChar.getData().notifyDataChanged();
            barChar.notifyDataSetChanged();
        } else {
            BarDataSet set1 = new BarDataSet(values, "");
            set1.setColors(getColors());
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            data.setDrawValues(false);
            data.setBarWidth(0.98f);
            barChar.setData(data);
        }

        barChar.setFitBars(true);

        // `haveData` comes from the preceding `updateUI` call. When no day had sleep, `clear`
        // drops the data so the no-data text shows, and the next load takes the `else` branch and
        // builds a fresh data set.
        if (haveData == 0) {
            barChar.clear();
            Log.i("zgy", "clear");
        }
        barChar.invalidate();

    }

    /**
     * Colour index k paints stack segment k of every bar.
     */
    private int[] getColors() {

        // have as many colors as stack-values per entry
        int[] colors = new int[3];

        colors[0] = ColorTemplate.rgb("#45aad7");
        colors[1] = ColorTemplate.rgb("#6a80d7");
        colors[2] = ColorTemplate.rgb("#fe832e");
        return colors;

    }


    private void setnumber() {
        // All seven numeric text fields share this one typeface from the assets.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/number.ttf");
        sleep_data1.setTypeface(tf);
        sleep_data2.setTypeface(tf);
        sleep_light_data1.setTypeface(tf);
        sleep_light_data2.setTypeface(tf);
        sleep_deep_data1.setTypeface(tf);
        sleep_deep_data2.setTypeface(tf);
        sleepWake.setTypeface(tf);
    }

    private void initTimelineViewDate() {
        weeklist = (ArrayList<String>) DateUtils.getWeekTimeData(getActivity());
        timelineView.setSelectedColor(R.color.topbar_sleep);
        timelineView.setParameter(1,weeklist,
                activity.getWindowManager().getDefaultDisplay().getWidth(),
                3.0f,
                new TimelineView.ScrollListener() {
                    @Override
                    public void scrolllistener(long time) {
                        timeInMillis=time;
                        Log.i("test",DateUtils.formatTime(time,"yyyy-MM-dd HH:mm:ss"));
                        // debounce scrolling before reloading the week data
                        mHandler.removeMessages(DOWNLOAD_SLEEP_DATA);
                        // Each scroll event drops the pending message and reposts it. For example,
                        // events at 0, 100 and 250 ms give a single load at 550 ms, using the time
                        // from the last event.
                        mHandler.sendEmptyMessageDelayed(DOWNLOAD_SLEEP_DATA,300);
                    }
                });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After `reset` the injected fields are null, which is what the null checks in
        // `onPostExecute` and `updateUI` rely on when a load finishes after the view is gone.
        ButterKnife.reset(this);
        osSleepWeek = null;
    }

    /**
     * Built with no `Looper` argument, so it handles messages on the thread that constructs the
     * fragment; `ReadDbTask` is started from there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_SLEEP_DATA:
                    new ReadDbTask().execute(timeInMillis);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * `doInBackground` reads the week on a worker thread into `list`, and `onPostExecute` applies
     * it on the UI thread. The `Integer` result carries no information.
     */
    private class ReadDbTask extends AsyncTask<Long, Integer, Integer> {
        List<SleepWeekModel> list = new ArrayList<>();
        @Override
        protected Integer doInBackground(Long... params) {
            list = DataUtilsManager.getSleepWeekDate(mContext, params[0]);

            return 0;
        }

        @Override
        protected void onPostExecute(Integer integer) {

            updateUI(list);
            // `updateUI` checks its own view for null, so only the chart needs a guard here.
            if (barChar != null) {
                setData(list);
            }

            super.onPostExecute(integer);
        }

    }

    /**
     * Sums the per-day totals and divides by `haveData`, so days with no sleep do not lower the
     * averages. For example, sleep times of 480 and 420 plus five zero days give 900 / 2 = 450,
     * shown as 450 / 60 = 7 and 450 % 60 = 30. The divisions are integer divisions on `long`
     * values.
     */
    private void updateUI(List<SleepWeekModel> list) {
        if (sleep_data1 == null) return;
        haveData = 0;
        long sleep = 0, deep = 0;
        float wakeup = 0;
        List<Long> timeList = new ArrayList<>();
        for (SleepWeekModel a : list) {
            sleep += a.getSleep_time();
            deep += a.getDeep_sleep_time();
            wakeup += a.getWakeup_times();
            timeList.add(a.getStartTime());
            if (a.getSleep_time() != 0) {
                haveData++;
            }
        }
        Log.i("test","list:"+timeList.toString());
        // The average start time is taken over every item's start time, including days without
        // sleep.
        String sleepAverageTime = DateUtils.getAverageSleepTime(timeList);

        if (haveData != 0) {
            Log.i("zgy", sleep + "||" + deep + "||" + haveData);
            sleep_data1.setText(String.valueOf(((int) ((sleep / haveData)) / 60)));
            sleep_data2.setText(String.valueOf(((int) ((sleep / haveData)) % 60)));

            sleep_deep_data1.setText(String.valueOf((int) ((deep / haveData)) / 60));
            sleep_deep_data2.setText(String.valueOf((int) ((deep / haveData)) % 60));
            // Wake counts are averaged as a float; for example, 3 over 2 days shows as "1.5".
            sleepWake.setText(String.format("%.1f", wakeup/haveData));
            // The light-sleep fields show the average start time here. The second one is emptied
            // because the whole string fits in the first.
            sleep_light_data1.setText(sleepAverageTime);
            sleep_light_data2.setText("");
        }else{
            Log.i("zgy", "clear2");
            sleep_data1.setText("0");
            sleep_data2.setText("0");
            // Together "00:" and "00" read as a zero time in the two fields.
            sleep_light_data1.setText("00:");
            sleep_light_data2.setText("00");
            sleepWake.setText("0");
            sleep_deep_data1.setText("0");
            sleep_deep_data2.setText("0");
        }
    }

    /**
     * Both selection callbacks do nothing; the marker set in `setChart` is what appears when a bar
     * is highlighted.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
    }

    @Override
    public void onNothingSelected() {

    }
}
