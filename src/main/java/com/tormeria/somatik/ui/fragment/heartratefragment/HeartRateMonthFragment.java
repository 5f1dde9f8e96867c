/*
 * Shows one month of heart-rate readings: a timeline picks a timestamp, a background task loads
 * the readings for it, and the results fill a per-day chart, a ring of measurement counts, normal
 * and abnormal rates, and an average with its range label. initData wires the timeline so that
 * each reported timestamp starts a ReadDbTask. The task's onPostExecute passes the list and
 * timestamp to updateUI on the main thread, which builds one MonthViewModel per day and then calls
 * complianceRate for the totals. View fields are valid only between ButterKnife.inject in
 * onViewCreated and ButterKnife.reset in onDestroyView, which is why late tasks check isAdded and
 * ringProgressBar.
 */
package com.tormeria.somatik.ui.fragment.heartratefragment;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tormeria.somatik.R;
import com.tormeria.somatik.manager.DataUtilsManager;
import com.tormeria.somatik.model.DBModel;
import com.tormeria.somatik.model.MonthViewModel;
import com.tormeria.somatik.ui.view.CureCircleMonthView;
import com.tormeria.somatik.ui.view.ProgressColorValueView;
import com.tormeria.somatik.ui.view.RingProgressBar;
import com.tormeria.somatik.ui.view.TimelineView;
import com.tormeria.somatik.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HeartRateMonthFragment extends Fragment {
    @InjectView(R.id.chart_heart)
    CureCircleMonthView cureCircleMonthView;
    @InjectView(R.id.progress_bar_heart)
    RingProgressBar ringProgressBar;
    @InjectView(R.id.progressColorValueView)
    ProgressColorValueView progressColorValueView;
    @InjectView(R.id.view_exception)
    LinearLayout viewEception;
    @InjectView(R.id.compliance_rate_tv)
    TextView compliance_rate_tv;
    @InjectView(R.id.compliance_rate_number_tv)
    TextView compliance_rate_number_tv;

    @InjectView(R.id.progressBar_up_to_standard_rate)
    ProgressBar progressBar_up_to_standard_rate;

    @InjectView(R.id.abnormal_rate_tv)
    TextView abnormal_rate_tv;
    @InjectView(R.id.abnormal_rate_number_tv)
    TextView abnormal_rate_number_tv;

    @InjectView(R.id.progressBar_up_to_abnormal_rate)
    ProgressBar progressBar_up_to_abnormal_rate;

    @InjectView(R.id.average_heartrate_tv)
    TextView average_heartrate_tv;
    @InjectView(R.id.heartrate_range_tv)
    TextView heartrate_range_tv;
    @InjectView(R.id.heartrate_analysis_tv)
    TextView heartrate_analysis_tv;
    @InjectView(R.id.timeline)
    TimelineView time_line_view;
    @InjectView(R.id.tv_min)
    TextView tv_min;
    @InjectView(R.id.tv_max)
    TextView tv_max;

    /**
     * Month labels from DateUtils handed to the timeline; read only inside initData.
     */
    private ArrayList<String> monthlist;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflates without a parent, so layout parameters on the layout's root element are not
        // resolved against container; the fragment manager attaches the returned view itself.
        return LayoutInflater.from(getActivity()).inflate(R.layout.heart_month_fragment_layout, null);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initData, since initData calls methods on time_line_view,
        // progressColorValueView and cureCircleMonthView.
        ButterKnife.inject(this, view);
        initData();
    }

    private void initData() {
        monthlist = (ArrayList<String>) DateUtils.getMonthTimeData(getActivity());
        time_line_view.setSelectedColor(getResources().getColor(R.color.topbar_hr));
        // The literal 2 here matches the third argument given to ReadDbTask below. The views are
        // filled only once the timeline reports a timestamp to this listener.
        time_line_view.setParameter(2, monthlist, getActivity().getWindowManager().getDefaultDisplay().getWidth(),
                3.0f, new TimelineView.ScrollListener() {
                    @Override
                    public void scrolllistener(long timeStamp) {
                        // Sends the timestamp, the data type and 2 as strings, because AsyncTask
                        // takes a single varargs type; doInBackground parses them back.
                        new ReadDbTask().execute(timeStamp + "", "heartRate", "2");
                    }
                });

        // Each pair is a threshold value and a colour; the top labels and the maximum of 210
        // repeat the same thresholds, and the month chart shares that maximum.
        progressColorValueView.setColors(new int[][]{
                {50, Color.parseColor("#EF746B")},
                {100, Color.parseColor("#6ED249")},
                {150, Color.parseColor("#FFB471")},
                {210, Color.parseColor("#EF746B")}
        });
        progressColorValueView.setMaxValue(210);
        progressColorValueView.setBottomTriangleColor(Color.parseColor("#4FA1B4"));
        progressColorValueView.setBottomLineColor(Color.parseColor("#4FA1B4"));
        progressColorValueView.setTopStrings(new String[]{"50", "100", "150", "210"});
        cureCircleMonthView.setMaxValue(210);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void updateUI(List<DBModel> listModels, long timestamp) {
        if (ringProgressBar == null) {
            return;
        }
        // Steps back from timestamp by getLongForMonth days and snaps to the start of that day.
        // The loop adds one DAY before filling its first bucket, so bucket 0 begins one day after
        // this point.
        long countMillisecond = DateUtils.getLongForMonth(null, timestamp) * DateUtils.DAY;
        countMillisecond = timestamp - countMillisecond;
        long startTimestamp = DateUtils.getStartTimeStampOfDay(new Date(countMillisecond));

        List<MonthViewModel> viewModels = new ArrayList<>();
        for (int i = 0; i < DateUtils.getDayCountForMonth(timestamp); i++) {
            startTimestamp += DateUtils.DAY;
            MonthViewModel monthViewModel = new MonthViewModel();

            int max = 0;
            int min = Integer.MAX_VALUE;
            int avg_count = 0;
            int avg = 0;

            // Scans every reading for every day, so the work is days times readings. A reading
            // counts for a day when its time lies from startTimestamp up to startTimestamp + DAY -
            // 2 inclusive.
            for (int j = 0; j < listModels.size(); j++) {
                if (listModels.get(j).getTimeInMillis() < startTimestamp + DateUtils.DAY - 1 &&
                        listModels.get(j).getTimeInMillis() > startTimestamp - 1) {
                    if (max < listModels.get(j).getHeartRate()) {
                        max = listModels.get(j).getHeartRate();
                    }
                    if (min > listModels.get(j).getHeartRate()) {
                        min = listModels.get(j).getHeartRate();
                    }
                    avg_count = avg_count + 1;
                    avg = avg + listModels.get(j).getHeartRate();
                }
            }
            // Integer average: readings 70, 80 and 95 give 245 / 3 = 81. A day with no readings
            // skips setAverage and keeps max 0 and min Integer.MAX_VALUE, and those are the values
            // tv_max and tv_min show if that day is picked.
            if (avg_count > 0) {
                monthViewModel.setAverage(avg / avg_count);
            }
            monthViewModel.setMaxValue(max);
            monthViewModel.setMinValue(min);
            monthViewModel.setDay(i);
            viewModels.add(monthViewModel);
        }
        // The callback is replaced on every update; it writes the selected day's highest and
        // lowest values into tv_max and tv_min.
        cureCircleMonthView.setCallBackValue(new CureCircleMonthView.CallBackValue() {
            @Override
            public void getItem(MonthViewModel mode) {
                tv_max.setText(getString(R.string.highest_value) + ":" + mode.getMaxValue());
                tv_min.setText(getString(R.string.lowest_value) + ":" + mode.getMinValue());
            }
        });
        cureCircleMonthView.setLists(viewModels);
        // The ring's centre text is the total number of readings in the list; complianceRate then
        // sets the ring's progress.
        ringProgressBar.setPercent(listModels.size() + "");
        ringProgressBar.setTitle(getString(R.string.measure_number));

        complianceRate(listModels);
        heartrate_analysis_tv.setText(getString(R.string.heart_analysis1));

    }

    /**
     * Counts readings from 60 to 100 inclusive as normal and all others as abnormal, then writes
     * counts, percentages, the average and the range label. The percentage works out to number /
     * size * 100 in float, truncated: 7 normal out of 9 gives 77%. The abnormal percentage is 100
     * minus that value rather than a count from abnormal_number, so 7 of 9 shows 23%.
     */
    public void complianceRate(List<DBModel> listModels) {
        int number = 0;
        int abnormal_number = 0;
        int total = 0;
        for (int i = 0; i < listModels.size(); i++) {
            total = total + listModels.get(i).getHeartRate();
            if (listModels.get(i).getHeartRate() >= 60 && listModels.get(i).getHeartRate() <= 100) {
                number = number + 1;
            } else {
                abnormal_number = abnormal_number + 1;
            }
        }
        compliance_rate_number_tv.setText(number + "  " + getString(R.string.time));
        abnormal_rate_number_tv.setText(abnormal_number + "  " + getString(R.string.time));
        // An empty list takes the else branch, which never divides by size and zeroes the texts
        // and bars; the ring's max keeps whatever an earlier call set.
        if (listModels.size() > 0) {
            compliance_rate_tv.setText(getString(R.string.compliance_rate) + " :" + (int) (number * 0.1f / listModels.size() * 100 * 10) + "%");
            abnormal_rate_tv.setText(getString(R.string.abnorma_rate) + " :" + (100 - (int) (number * 0.1f / listModels.size() * 100 * 10)) + "%");
            // Integer division truncates; the same truncated mean positions the marker on
            // progressColorValueView below.
            int avgerage_rate = (int) (total / listModels.size());
            average_heartrate_tv.setText(avgerage_rate + "");
            if (avgerage_rate >= 60 && avgerage_rate <= 100) {
                heartrate_range_tv.setText(getString(R.string.hr_normal));
            } else if (avgerage_rate > 100) {
                heartrate_range_tv.setText(getString(R.string.hr_too_fast));
            } else {
                heartrate_range_tv.setText(getString(R.string.hr_slower));
            }
            progressColorValueView.setMove(total / listModels.size());
            progressBar_up_to_standard_rate.setProgress((int) (number * 0.1f / listModels.size() * 100 * 10));
            progressBar_up_to_abnormal_rate.setProgress(100 - (int) (number * 0.1f / listModels.size() * 100 * 10));
            ringProgressBar.setMax(listModels.size());
            ringProgressBar.setProgress(number);
        } else {
            ringProgressBar.setProgress(0);
            compliance_rate_tv.setText(0 + "%");
            abnormal_rate_tv.setText(0 + "%");
            heartrate_range_tv.setText("");
            average_heartrate_tv.setText(0 + "");
            progressColorValueView.setMove(0);
            progressBar_up_to_standard_rate.setProgress(0);
            progressBar_up_to_abnormal_rate.setProgress(0);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; updateUI relies on this, treating a null ringProgressBar as a
        // torn-down view.
        ButterKnife.reset(this);
    }

    /**
     * Non-static inner class, so it holds the fragment and can call isAdded and updateUI.
     * listModels is written in doInBackground on a worker thread and read in onPostExecute on the
     * main thread, which AsyncTask runs only after the background step has finished.
     */
    class ReadDbTask extends AsyncTask<String, Void, Long> {
        List<DBModel> listModels = null;

        @Override
        protected Long doInBackground(String... strings) {
            // strings holds the timestamp, the data type and a number, in the order the timeline
            // listener builds them; a non-numeric first or third entry makes valueOf throw.
            listModels = DataUtilsManager.getDateOnDay(Long.valueOf(strings[0]), strings[1],
                    Integer.valueOf(strings[2]));
            return Long.valueOf(strings[0]);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        protected void onPostExecute(Long aLong) {
            super.onPostExecute(aLong);
            // Drops the result once the fragment is no longer attached, since updateUI calls
            // getString and touches views.
            if (!isAdded()) {
                return;
            }
            updateUI(listModels, aLong);
        }
    }
}
