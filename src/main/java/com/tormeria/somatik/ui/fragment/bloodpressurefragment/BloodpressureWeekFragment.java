/*
 * Shows blood pressure readings for a week chosen on a scrollable timeline, as a seven-day chart,
 * highest and lowest values, counts, rates and averages. Views are bound in onViewCreated before
 * initData, which sets up the timeline, the color scale and the scroll callback. Each scroll
 * starts a ReadDbTask that loads readings off the UI thread. Back on the UI thread, its result
 * goes to updateUI, which builds the daily buckets and then passes the same list to complianceRate
 * for the summary figures.
 */
package com.tormeria.somatik.ui.fragment.bloodpressurefragment;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tormeria.somatik.R;
import com.tormeria.somatik.constant.BloodPress;
import com.tormeria.somatik.manager.DataUtilsManager;
import com.tormeria.somatik.model.DBModel;
import com.tormeria.somatik.model.WeekViewModel;
import com.tormeria.somatik.ui.view.ProgressColorValueView;
import com.tormeria.somatik.ui.view.RectCircleWeekView;
import com.tormeria.somatik.ui.view.RingProgressBar;
import com.tormeria.somatik.ui.view.TimelineView;
import com.tormeria.somatik.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BloodpressureWeekFragment extends Fragment {

    @InjectView(R.id.chart_heart)
    RectCircleWeekView rectCircleWeekView;
    @InjectView(R.id.progress_bar_heart)
    RingProgressBar ringProgressBar;
    @InjectView(R.id.progressColorValueView)
    ProgressColorValueView progressColorValueView;
    @InjectView(R.id.compliance_rate_tv)
    TextView compliance_rate_tv;
    @InjectView(R.id.compliance_rate_number_tv)
    TextView compliance_rate_number_tv;
    @InjectView(R.id.progressBar_standard_rate)
    ProgressBar progressBar_standard_rate;
    @InjectView(R.id.abnormal_rate_tv)
    TextView abnormal_rate_tv;
    @InjectView(R.id.abnormal_rate_number_tv)
    TextView abnormal_rate_number_tv;
    @InjectView(R.id.progressBar_abnormal_rate)
    ProgressBar progressBar_abnormal_rate;
    @InjectView(R.id.systolic_pressure)
    TextView systolic_pressure;
    @InjectView(R.id.diastolic_pressure)
    TextView diastolic_pressure;
    @InjectView(R.id.bloopressure_analysis_tv)
    TextView bloopressure_analysis_tv;
    @InjectView(R.id.bloodpressure_range_tv)
    TextView bloodpressure_range_tv;
    @InjectView(R.id.timeline)
    TimelineView time_line_view;
    @InjectView(R.id.tv_min)
    TextView tv_min;
    @InjectView(R.id.tv_max)
    TextView tv_max;

    /**
     * Labels from DateUtils.getWeekTimeData, passed to the timeline in initData as its entries.
     */
    private ArrayList<String> weeklist;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the root's layout attributes are not
        // resolved against container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_bloodpressure_week, null);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come first: initData and every later update read these fields, and they
        // are null until this call.
        ButterKnife.inject(this, view);
        initData();
    }

    private void initData() {
        weeklist = (ArrayList<String>) DateUtils.getWeekTimeData(getActivity());
        time_line_view.setSelectedColor(getResources().getColor(R.color.topbar_hr));
        // The callback gets a long position and starts a new ReadDbTask with it as text, a column
        // name and a flag of 1; each scroll needs its own task, since an AsyncTask instance can
        // execute only once.
        time_line_view.setParameter(1, weeklist, getActivity().getWindowManager().getDefaultDisplay().getWidth(), 3.0f, new TimelineView.ScrollListener() {
            @Override
            public void scrolllistener(long position) {
                new ReadDbTask().execute(position + "", "bloodPressure_high", "1");
            }
        });

        // Each pair holds a threshold on the scale and its color; the four thresholds match the
        // labels set below, and the last one equals the 210 maximum.
        progressColorValueView.setColors(new int[][]{{70, Color.parseColor("#EF746B")}, {100, Color.parseColor("#FFB471")}, {150, Color.parseColor("#6ED249")}, {210, Color.parseColor("#FFB471")}});
        progressColorValueView.setMaxValue(210.0f);
        progressColorValueView.setBottomTriangleColor(Color.parseColor("#4FA1B4"));
        progressColorValueView.setBottomLineColor(Color.parseColor("#4FA1B4"));
        progressColorValueView.setTopStrings(new String[]{"70", "100", "150", "210"});

        // The chart's top-left value is the same 210 used as the color scale's maximum.
        rectCircleWeekView.setLeftTopValue(210);
    }

    /**
     * Loads readings in doInBackground and keeps them in taskModels for onPostExecute to read. The
     * first and third params are parsed as numbers, so non-numeric text there throws
     * NumberFormatException.
     */
    class ReadDbTask extends AsyncTask<String, Void, Long> {
        List<DBModel> taskModels = null;

        @Override
        protected Long doInBackground(String... params) {
            taskModels = DataUtilsManager.getDateOnDay(Long.valueOf(params[0]), params[1], Integer.valueOf(params[2]));
            // Returning the parsed time lets onPostExecute hand updateUI the same value the query
            // used.
            return Long.valueOf(params[0]);
        }

        @Override
        protected void onPostExecute(Long position) {
            super.onPostExecute(position);
            // A task can finish after the fragment has left its activity, and getString needs it
            // attached, so the result is dropped then.
            if (!isAdded()) {
                return;
            }
            updateUI(taskModels, position);
        }
    }

    private void updateUI(List<DBModel> list, long time) {
        // Without bound views there is nothing to draw, so the result is ignored.
        if (ringProgressBar == null) {
            return;
        }
        // Worked example: if getLongForWeek returns 3, datebegin is three days before time, the
        // week's Monday. The seven buckets run from that day to the Sunday after it.
        long timesum = DateUtils.getLongForWeek(null, time);
        long datebegin = time-timesum*24*60*60*1000;
        // Moved to the start of that day so each of the seven buckets begins at a day boundary.
        long timebegin = DateUtils.getStartTimeStampOfDay(new Date(datebegin));
        List<WeekViewModel> lists = new ArrayList<WeekViewModel>();
        for (int i = 0; i < 7; i++) {
            WeekViewModel bm = new WeekViewModel();
            bm.setDay(DateUtils.formatTime(timebegin, "MM.dd"));
            // Per day, max ends up as the highest systolic, min the highest diastolic, min1 the
            // lowest systolic and min2 the lowest diastolic. For 120/80 and 135/85 the day gets
            // max {135, 85} and min {120, 80}. A day with no readings keeps 0 in max and min and
            // Integer.MAX_VALUE in min1 and min2.
            int max = 0;
            int min = 0;
            int min1 = Integer.MAX_VALUE;
            int min2 = Integer.MAX_VALUE;
            for (int j = 0; j < list.size(); j++) {
                // A reading falls in this day when its time is at least timebegin and below
                // timebegin + 86,399,999 ms; the whole list is scanned again for each of the seven
                // days.
                if (list.get(j).getTimeInMillis() < timebegin + 24 * 60 * 60 * 1000 - 1 && list.get(j).getTimeInMillis() > timebegin - 1) {
                    if (max < list.get(j).getBloodPressure_high()) {
                        max = list.get(j).getBloodPressure_high();
                    }
                    if (min1 > list.get(j).getBloodPressure_high()) {
                        min1 = list.get(j).getBloodPressure_high();
                    }
                    if (min < list.get(j).getBloodPressure_low()) {
                        min = list.get(j).getBloodPressure_low();
                    }
                    if (min2 > list.get(j).getBloodPressure_low()) {
                        min2 = list.get(j).getBloodPressure_low();
                    }
                }
            }
            bm.setMax(new float[]{max, min});
            bm.setMin(new float[]{min1, min2});
            lists.add(bm);
            timebegin = timebegin + 24 * 60 * 60 * 1000;
        }
        rectCircleWeekView.setLists(lists);

        // Over the whole list, max1 and max2 become the highest systolic and diastolic, min and
        // minhigh the lowest systolic and diastolic. The lows start from the first reading, so an
        // empty list shows 0 for all four.
        int max1 = 0;
        int max2 = 0;
        int min = list.size() > 0 ? list.get(0).getBloodPressure_high() : 0;
        int minhigh = list.size() > 0 ? list.get(0).getBloodPressure_low() : 0;
        for (int i = 0; i < list.size(); i++) {
            if (max1 < list.get(i).getBloodPressure_high()) {
                max1 = list.get(i).getBloodPressure_high();
            }
            if (min > list.get(i).getBloodPressure_high()) {
                min = list.get(i).getBloodPressure_high();
            }
            if (max2 < list.get(i).getBloodPressure_low()) {
                max2 = list.get(i).getBloodPressure_low();
            }
            if (minhigh > list.get(i).getBloodPressure_low()) {
                minhigh = list.get(i).getBloodPressure_low();
            }
        }

        tv_max.setText(getString(R.string.highest_value) + ":" + max1 + "/" + max2);
        tv_min.setText(getString(R.string.lowest_value) + ":" + min + "/" + minhigh);

        // The ring's text is the number of readings, such as "5" for five.
        ringProgressBar.setPercent(list.size() + "");
        ringProgressBar.setTitle(getString(R.string.measure_number));
        complianceRate(list);

        bloopressure_analysis_tv.setText(getString(R.string.analysis2));
    }

    /**
     * Counts readings outside the limits and fills the rate, average and range views. It touches
     * views, so it needs bound views and the UI thread, as when updateUI calls it.
     */
    public void complianceRate(List<DBModel> list) {
        int unnormalnum = 0;
        int sumSystolic = 0;
        int sumDiastolic = 0;

        for (int i = 0; i < list.size(); i++) {
            sumSystolic += list.get(i).getBloodPressure_high();
            sumDiastolic += list.get(i).getBloodPressure_low();

            float highMaxBloodPressure = list.get(i).getBloodPressure_high();
            float lowMaxBloodPressure = list.get(i).getBloodPressure_low();

            // A reading is abnormal when its systolic lies outside highMin..highMax or its
            // diastolic outside lowMin..lowMax; the comparisons are strict, so a value equal to a
            // limit counts as normal.
            if ((highMaxBloodPressure > BloodPress.highMax || highMaxBloodPressure < BloodPress.highMin) || (lowMaxBloodPressure > BloodPress.lowMax || lowMaxBloodPressure < BloodPress.lowMin)) {
                unnormalnum = unnormalnum + 1;
            }
        }

        compliance_rate_number_tv.setText(list.size() - unnormalnum + getString(R.string.time));
        abnormal_rate_number_tv.setText(unnormalnum + getString(R.string.time));

        if (list.size() > 0) {
            // Integer division truncates: 120, 125 and 131 sum to 376 and average 125.
            int averageSystolic = sumSystolic / list.size();
            int averageDiastolic = sumDiastolic / list.size();

            // By average systolic: 90 to 139 is normal, 61 to 89 low normal, 140 and above high,
            // and 60 or below low abnormal.
            if (averageSystolic >= 90 && averageSystolic < 140) {
                bloodpressure_range_tv.setText(getString(R.string.normal_blood_pressure_overestimate));
            } else if (averageSystolic > 60 && averageSystolic < 90) {
                bloodpressure_range_tv.setText(getString(R.string.normal_low_blood_pressure));
            } else if (averageSystolic >= 140) {
                bloodpressure_range_tv.setText(getString(R.string.high_blood_pressure_abnormal));
            } else {
                bloodpressure_range_tv.setText(getString(R.string.low_blood_pressure_abnormal));
            }

            // The factors 0.1f, 100 and 10 together give a percentage truncated to an int: one
            // abnormal reading of three gives 0.1 / 3 × 1000 = 33, so compliance shows 67%.
            compliance_rate_tv.setText(getString(R.string.compliance_rate) + " :" + (100 - (int) (unnormalnum * 0.1f / list.size() * 100 * 10)) + "%");
            abnormal_rate_tv.setText(getString(R.string.abnorma_rate) + " :" + (int) (unnormalnum * 0.1f / list.size() * 100 * 10) + "%");

            systolic_pressure.setText(averageSystolic + "");
            diastolic_pressure.setText(averageDiastolic + "");

            // The scale marker gets the unrounded mean, such as 125.33 for 376 over three
            // readings, while the text shows 125.
            progressColorValueView.setMove((sumSystolic * 1.0f) / list.size());
            progressBar_standard_rate.setProgress(100 - (int) (unnormalnum * 0.1f / list.size() * 100 * 10));
            progressBar_abnormal_rate.setProgress((int) (unnormalnum * 0.1f / list.size() * 100 * 10));

            // The ring shows normal readings out of all readings, such as 2 of 3 when one is
            // abnormal.
            ringProgressBar.setMax(list.size());
            ringProgressBar.setProgress(list.size() - unnormalnum);

        } else {
            // Ring max and the analysis text keep whatever they showed before.
            ringProgressBar.setProgress(0);
            bloodpressure_range_tv.setText("");
            compliance_rate_tv.setText("0%");
            abnormal_rate_tv.setText("0%");
            systolic_pressure.setText("0");
            diastolic_pressure.setText("0");

            progressColorValueView.setMove(0);
            progressBar_standard_rate.setProgress(0);
            progressBar_abnormal_rate.setProgress(0);
        }
    }
}
