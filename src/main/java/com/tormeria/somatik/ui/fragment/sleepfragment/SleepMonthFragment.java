/*
 * Shows a month of sleep data for the band whose address is stored in SPUtils. Scrolling the
 * timeline records the chosen time and the month's day count, then starts ReadDbTask through a 300
 * ms handler delay. The task loads that range's SleepModel rows from LitePal and splits them into
 * one window per day. It turns each day into SleepChartModel segments with DataUtilsManager and
 * sums the durations per type into SleepWeekModel beans. onPostExecute then passes the beans first
 * to updateUI for averages and then to setData for a stacked bar chart. The view fields are bound
 * in onCreateView and must exist before onViewCreated sets up fonts, the timeline and the chart.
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
import com.github.mikephil.charting.components.Legend;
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
import com.umeng.socialize.utils.DeviceConfig;
import com.tormeria.somatik.R;
import com.tormeria.somatik.bean.SleepBean;
import com.tormeria.somatik.bean.SleepChartModel;
import com.tormeria.somatik.bean.SleepModel;
import com.tormeria.somatik.bean.SleepWeekModel;
import com.tormeria.somatik.custom.MonthAxisValueFormatterStep;
import com.tormeria.somatik.manager.DataUtilsManager;
import com.tormeria.somatik.ui.view.TimelineView;
import com.tormeria.somatik.ui.widge.OverScrollView;
import com.tormeria.somatik.util.DateUtils;
import com.tormeria.somatik.util.SPUtils;
import com.tormeria.somatik.util.XYMarkerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.litepal.LitePal;

public class SleepMonthFragment extends Fragment implements OnChartValueSelectedListener {
    /**
     * The only message the handler acts on: it starts a database read for the last selected time.
     */
    private static final int DOWNLOAD_SLEEP_DATA = 1;
    /**
     * Static, and replaced on every onCreateView, so it holds the most recently created view until
     * that view is destroyed.
     */
    public static OverScrollView osSleepMonth;
    /**
     * This and the fields below are filled in onCreateView and nulled by ButterKnife.reset in
     * onDestroyView. updateUI and onPostExecute check for null because the task can finish after
     * that.
     */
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
     * Kept from setChart so setData can set the label count to the month's day count.
     */
    private XAxis xLabels;
    private ArrayList<String> daylist;
    /**
     * dayCountForMonth is written by the timeline listener. haveData is the number of days with
     * nonzero sleep time, counted by updateUI and read by setData, so updateUI must run first.
     */
    private int dayCountForMonth, haveData;
    /**
     * The time from the latest timeline scroll; it is passed to ReadDbTask when the delayed
     * message fires.
     */
    private long timeInMillis;
    private Activity activity;
    private ArrayList<String> monthDatas;
    /**
     * Used only to log the per-day windows.
     */
    private SimpleDateFormat format = new SimpleDateFormat("HH:mm");
    /**
     * Processed sleep segments, one list per day of the month
     */
    List<List<SleepChartModel>> listAll2 = new ArrayList<>();
    /**
     * Overwritten by the task with each day's processed segments, so after a run it holds the last
     * day handled.
     */
    List<SleepChartModel> listAll = null;
    /**
     * The no-argument Handler runs on the looper of the thread that builds the fragment. Each
     * message starts a new ReadDbTask with the current timeInMillis.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_SLEEP_DATA:
                    new ReadDbTask().execute(timeInMillis);
                    Log.i("zst", "execute(i)" + timeInMillis);
                    break;
            }
        }
    };
    private Context mContext;
    private List<SleepBean> list;


    /**
     * The activity is kept for the display width in initTimelineViewDate, and as mContext for
     * SPUtils and the marker view.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        this.mContext = activity;

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sleep_month, null);
        // Static reference to the newest view; onDestroyView clears it only if it still belongs to
        // this fragment's view.
        osSleepMonth = view.findViewById(R.id.os_sleep_month);
        // Must run before onViewCreated, which uses every bound field.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The timeline listener only posts a delayed message, and setChart finishes on this thread
        // before that message can run, so xLabels is set by the time setData uses it.
        initTimelineViewDate();
        setnumber();
        setChart();
    }

    /**
     * Configures a stacked bar chart with both Y axes and the legend hidden, and day labels from
     * MonthAxisValueFormatterStep. Of the two setPinchZoom calls, the later one (false) is the one
     * that holds.
     */
    private void setChart() {
        barChar.setNoDataText(getResources().getString(R.string.not_available_data));
        barChar.setOnChartValueSelectedListener(this);
        barChar.setDescription(null);
        barChar.setTouchEnabled(true);
        barChar.setDragEnabled(true);
        barChar.setScaleEnabled(false);
        barChar.setPinchZoom(true);
        barChar.setMaxVisibleValueCount(40);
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
        xLabels = barChar.getXAxis();
        xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
        xLabels.setDrawGridLines(false);
        xLabels.setValueFormatter(new MonthAxisValueFormatterStep(DeviceConfig.context, 1));
        // Entries start at x = 1, so a minimum of 0 leaves room before the first bar.
        xLabels.setAxisMinimum(0f);
        Legend legend = barChar.getLegend();
        legend.setEnabled(false);
        XYMarkerView flatMarkerView = new XYMarkerView(mContext);
        flatMarkerView.setChartView(barChar); // For bounds control
        barChar.setMarker(flatMarkerView); // Set the marker to the chart

    }


    /**
     * Fills the timeline with DateUtils month data; each scroll reports the selected time to the
     * listener.
     */
    private void initTimelineViewDate() {
        monthDatas = (ArrayList<String>) DateUtils.getMonthTimeData(getActivity());
        timelineView.setSelectedColor(R.color.topbar_sleep);
        timelineView.setParameter(2, monthDatas, activity.getWindowManager().getDefaultDisplay().getWidth(), 3.0f, new TimelineView.ScrollListener() {
            @Override
            public void scrolllistener(long time) {
                dayCountForMonth = DateUtils.getDayCountForMonth(time);
                timeInMillis = time;
                // Removing the pending message before sending restarts the 300 ms wait. A burst of
                // scrolls therefore triggers one read, for the last position.
                mHandler.removeMessages(DOWNLOAD_SLEEP_DATA);
                mHandler.sendEmptyMessageDelayed(DOWNLOAD_SLEEP_DATA, 300);
            }
        });

    }

    /**
     * Each bean becomes a stacked entry at x = i + 1, holding shadow (light), deep and wake-up
     * durations in the same order as getColors. With 30 beans the bars run from x = 1 to 30.
     */
    private void setData(List<SleepWeekModel> list) {
        xLabels.setLabelCount(dayCountForMonth);
        barChar.animateY(700);

        ArrayList<BarEntry> values = new ArrayList<>();
        for (int i = 0; i < list.size(); ++i) {
            values.add(new BarEntry(i + 1, new float[]{list.get(i).getShadow_sleep_time(), list.get(i).getDeep_sleep_time(), list.get(i).getWakeup_time()}));
            Log.i("zst", list.get(i).getShadow_sleep_time() + "||" + list.get(i).getDeep_sleep_time() + "||" + list.get(i).getWakeup_time());
        }


        // Reuses the existing data set by swapping its values and notifying the chart. The first
        // call builds a new set instead.
        if (barChar.getData() != null &&
                barChar.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) barChar.getData().getDataSetByIndex(0);
            set1.setValues(values);
            barChar.getData().notifyDataChanged();
            barChar.notifyDataSetChanged();

        } else {
            BarDataSet set1;
            set1 = new BarDataSet(values, "");
            set1.setColors(getColors());
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            data.setDrawValues(false);
            barChar.setData(data);
        }
        barChar.setFitBars(true);
        // With no day of sleep, clear() removes the data so the chart shows its no-data text.
        if (haveData == 0) {
            barChar.clear();
        }
        barChar.invalidate();
    }

    /**
     * Three stack colours, in the same order as the entry's values: light, deep, wake-up.
     */
    private int[] getColors() {
        int[] stacketColors = new int[]{
                ColorTemplate.rgb("#45aad7"),
                ColorTemplate.rgb("#6a80d7"),
                ColorTemplate.rgb("#fe832e")
        };
        int[] colors = new int[stacketColors.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = stacketColors[i];
        }
        return colors;
    }

    /**
     * Loads the number font from assets and applies it to every value text view.
     */
    private void setnumber() {
        Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "fonts/number.ttf");
        sleep_data1.setTypeface(type);
        sleep_data2.setTypeface(type);
        sleep_light_data1.setTypeface(type);
        sleep_light_data2.setTypeface(type);
        sleep_deep_data1.setTypeface(type);
        sleep_deep_data2.setTypeface(type);
        sleepWake.setTypeface(type);
    }

    @Override
    public void onDestroyView() {
        // The static field is cleared only when it still points to this view. A newer instance's
        // view may have replaced it, and that one is left alone.
        View root = getView();
        if (root != null && osSleepMonth != null && root.findViewById(R.id.os_sleep_month) == osSleepMonth) {
            osSleepMonth = null;
        }
        super.onDestroyView();
        ButterKnife.reset(this);
    }


    /**
     * Runs the month query and per-day totals off the main thread, then updates the views on it.
     */
    private class ReadDbTask extends AsyncTask<Long, Integer, Integer> {
        List<SleepWeekModel> list = new ArrayList<>();
        /**
         * Taken when the task is created, so a later scroll that changes dayCountForMonth does not
         * change this run's loop bounds.
         */
        private final int dayCount = dayCountForMonth;

        @Override
        protected Integer doInBackground(Long... params) {

            // listAll2 is a shared fragment field, emptied at the start of each run.
            listAll2.clear();
            // Today's day of the month from the current calendar, not the day of the selected
            // time.
            int dayForMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            Log.i("zgy", "" + dayCountForMonth);


            // The 24L keeps the day arithmetic in long: 30 days in milliseconds is 2,592,000,000,
            // which is past int range. With dayForMonth 10 and dayCount 30, the range starts 9
            // days and 3 hours before params[0]. It ends 30 days minus 1 ms after that start.
            long startTime = params[0] - (dayForMonth - 1) * 24L * 3600 * 1000 - (3 * 3600 * 1000);
            long endTime = startTime + (dayCount * 24L * 3600 * 1000) - 1;

            Log.i("zgy", " params[0]" + DateUtils.formatTime(params[0], "yyyy-MM-dd HH:mm:ss"));
            Log.i("zgy", DateUtils.formatTime(startTime, "yyyy-MM-dd HH:mm:ss") + "===" + DateUtils.formatTime(endTime, "yyyy-MM-dd HH:mm:ss"));
            // Rows for the stored band address with startTimeInMillis in the range, both ends
            // inclusive, newest first.
            List<SleepModel> find1 = LitePal.where("bandAddress = ? and startTimeInMillis between ? and ?", SPUtils.getString(mContext, SPUtils.DEVICE_ADDRESS_GET_DATA), String.valueOf(startTime), String.valueOf(endTime)).order("startTimeInMillis desc").find(SleepModel.class);
            for (SleepModel sleepModel : find1) Log.i("zgy", "本月所有数据"+sleepModel.toString());

            // This local shadows the listAll field, which the code below reaches as
            // SleepMonthFragment.this.listAll.
            List<List<SleepModel>> listAll = new ArrayList();
            //如果不为空就计算
            if (find1 != null) {
                if (find1 != null) {
                    // Day i gets the rows that start from 3 hours before to 9 hours after the
                    // selected time, shifted by (dayCount - dayForMonth - i) days. With dayCount
                    // 30 and dayForMonth 10, i = 0 is shifted +20 days and i = 29 is shifted -9
                    // days, so the list runs from the latest day back.
                    for (int i = 0; i < dayCount; i++) {
                        List<SleepModel> list = new ArrayList<>();
                        for (int j = 0; j < find1.size(); j++) {
                            long startTimeInMillis = find1.get(j).getStartTimeInMillis();
                            // Both ends of the 12-hour window are inclusive, so a row exactly on a
                            // boundary is included.
                            if (params[0] - (3 * 3600 * 1000) + (dayCount - dayForMonth - i) * 24L * 3600 * 1000 <= startTimeInMillis && startTimeInMillis <= params[0] + (9 * 3600 * 1000) + (dayCount - dayForMonth - i) * 24L * 3600 * 1000) {
                                list.add(find1.get(j));
                            }
                        }
                        listAll.add(list);
                        Log.i("zst", format.format(params[0] - (3 * 3600 * 1000) + (dayCount - dayForMonth - i) * 24L * 3600 * 1000) + "||" + format.format(params[0] + (9 * 3600 * 1000) + (dayCount - dayForMonth - i) * 24L * 3600 * 1000));

                    }
                }
                for (List<SleepModel> sleepModels : listAll) Log.i("zgy", "本月每天的数据"+listAll.size() + "- -" + sleepModels.toString());
                // 如果每天的数据为空不计算，否则计算数据

                for (int i = 0; i < listAll.size(); i++) {


                    // A day whose result is null adds no entry, so the days after it move down one
                    // position in listAll2.
                    SleepMonthFragment.this.listAll = DataUtilsManager.handleSleepData(listAll.get(i));
                    if (SleepMonthFragment.this.listAll != null) {
                        listAll2.add(SleepMonthFragment.this.listAll);
                    }
                }
                for (int i = 0; i < listAll2.size(); i++) {
                    SleepWeekModel bean = new SleepWeekModel();
                    long startTime1 = 0;
                    int wakeUpTimes = 0;
                    long sleepTime = 0;
                    long lightSleepTime = 0;
                    long deepSleepTime = 0;
                    long wakeUpTime = 0;
                    List<SleepChartModel> listAll2_1 = listAll2.get(i);
                    // An empty day still produces a bean, with all totals and startTime at 0.
                    if (listAll2_1.size() != 0) {

                        startTime1 = listAll2_1.get(0).getStartTime();
                        for (int j = 0; j < listAll2_1.size(); j++) {
                            // Type 1 and type 2 both count toward total sleep, split into shadow
                            // and deep time. Type 0 counts as one wake-up and adds its duration,
                            // and any other type is ignored.
                            if (listAll2_1.get(j).getType() == 1 || listAll2_1.get(j).getType() == 2) {
                                sleepTime += listAll2_1.get(j).getDuration();
                                if (listAll2_1.get(j).getType() == 1) {
                                    lightSleepTime += listAll2_1.get(j).getDuration();
                                }
                                if (listAll2_1.get(j).getType() == 2) {
                                    deepSleepTime += listAll2_1.get(j).getDuration();
                                }
                            } else if (listAll2_1.get(j).getType() == 0) {
                                wakeUpTimes++;
                                wakeUpTime += listAll2_1.get(j).getDuration();
                            }

                        }
                    }

                    bean.setSleep_time(sleepTime);
                    bean.setShadow_sleep_time(lightSleepTime);
                    bean.setDeep_sleep_time(deepSleepTime);
                    bean.setWakeup_times(wakeUpTimes);
                    bean.setWakeup_time(wakeUpTime);
                    bean.setStartTime(startTime1);

                    list.add(bean);
                }
                // Reverses the latest-first list so the bars run from the earliest day.
                Collections.reverse(list);
            }


            return 0;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            // updateUI sets haveData, which setData reads, so this order is required.
            updateUI(list);
            if (barChar != null) {
                setData(list);
            }
            super.onPostExecute(integer);

        }
    }

    /**
     * Selecting a bar does nothing here beyond the chart's own marker display.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }


    /**
     * Returns at once if the views were reset, because the task may finish after onDestroyView.
     */
    private void updateUI(List<SleepWeekModel> models) {
        if (sleep_data1 == null) {
            return;
        }
        // Reset on each call; it counts only days with nonzero sleep, so the averages ignore empty
        // days.
        haveData = 0;
        for (SleepWeekModel weekModel : models) {
            Log.i("test", weekModel.toString());
        }
        long sumDeepTime = 0;
        long sumSleepTime = 0;
        float wakeTime = 0f;
        List<Long> startTimeList = new ArrayList<>();
        for (int i = 0; i < models.size(); i++) {
            sumSleepTime += models.get(i).getSleep_time();
            sumDeepTime += models.get(i).getDeep_sleep_time();
            wakeTime += models.get(i).getWakeup_times();
            startTimeList.add((models.get(i).getStartTime()));
            if (models.get(i).getSleep_time() != 0) {
                haveData++;

            }
        }
        Log.i("test", "list:"+startTimeList.toString());
        String averageSleepTime = DateUtils.getAverageSleepTime(startTimeList);
        if (haveData != 0) {
            Log.i("zgy", sumSleepTime + "||" + sumDeepTime + "||" + haveData);
            // The summed sleep is divided by haveData and then split with /60 and %60. A sum of
            // 1500 over 3 days gives 500, shown as "8" and "20".
            sleep_data1.setText(String.valueOf((int) (sumSleepTime / haveData) / 60));
            sleep_data2.setText(String.valueOf((int) (sumSleepTime / haveData) % 60));

            sleep_deep_data1.setText(String.valueOf((int) (sumDeepTime / haveData) / 60));
            sleep_deep_data2.setText(String.valueOf((int) (sumDeepTime / haveData) % 60));

            // Averages the wake-up counts with one decimal: 7 over 3 days shows "2.3", using the
            // default locale's decimal separator.
            sleepWake.setText(String.format("%.1f", wakeTime / haveData));

            // These two views show the DateUtils average start time instead of a split value, so
            // the second one is emptied.
            sleep_light_data1.setText(averageSleepTime);
            sleep_light_data2.setText("");
        } else {
            // With no sleep on any day, every value shows a fixed zero placeholder.
            sleep_data1.setText("0");
            sleep_data2.setText("0");

            sleep_light_data1.setText("00:");
            sleep_light_data2.setText("00");

            sleepWake.setText("0");

            sleep_deep_data1.setText("0");
            sleep_deep_data2.setText("0");
        }

    }
}
