/*
 * Shows a month of heart-rate readings: a scrolling month timeline triggers a background database
 * read, and the result fills a per-day chart and compliance statistics. onViewCreated binds views
 * and calls initData, which sets up the timeline, the colour scale and the chart maximum. Each
 * timeline scroll starts a ReadDbTask that loads DBHrBean records off the main thread. Its
 * onPostExecute calls updateUI, which builds one MonthViewModel per day and then calls
 * complianceRate to fill the text and progress views. Views are bound in onViewCreated and nulled
 * in onDestroyView, so later results must check that the views still exist.
 */
package com.tormeria.somatik.ui.fragment.heartContinuously;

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
import com.tormeria.somatik.bean.DBHrBean;
import com.tormeria.somatik.manager.DataUtilsManager;
import com.tormeria.somatik.model.MonthViewModel;
import com.tormeria.somatik.ui.view.CureCircleMonthView;
import com.tormeria.somatik.ui.view.ProgressColorValueView;
import com.tormeria.somatik.ui.view.RingProgressBarHr;
import com.tormeria.somatik.ui.view.TimelineView;
import com.tormeria.somatik.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HeartRateMonth2Fragment extends Fragment {
    @InjectView(R.id.chart_heart)
    CureCircleMonthView cureCircleMonthView;
    @InjectView(R.id.progress_bar_heart)
    RingProgressBarHr ringProgressBar;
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
     * Month labels from DateUtils, handed to the timeline as its entries.
     */
    private ArrayList<String> monthlist;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.hearts_month_fragment_layout, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceStat) {
        super.onViewCreated(view, savedInstanceStat);
        // Binding has to happen before initData, which immediately uses time_line_view,
        // progressColorValueView and cureCircleMonthView.
        ButterKnife.inject(this,view);
        initData();
    }

    private void initData() {
        monthlist = (ArrayList<String>) DateUtils.getMonthTimeData(getActivity());
        time_line_view.setSelectedColor(getResources().getColor(R.color.topbar_hr));
        time_line_view.setParameter(2, monthlist, getActivity().getWindowManager().getDefaultDisplay().getWidth(), 3f, new TimelineView.ScrollListener() {
            @Override
            public void scrolllistener(long lg) {

                // The three strings must stay in the order doInBackground parses them: numeric
                // timestamp, data type, then an integer.
                new ReadDbTask().execute(lg + "", "heartRate", "2");
            }
        });

        // Each row pairs a value with a colour; the last stop, 210, matches the maximum set just
        // below and on the chart, and the top labels repeat the four stop values.
        progressColorValueView.setColors(new int[][]{
                {50, Color.parseColor("#EF746B")},
                {100, Color.parseColor("#6ED249")},
                {150, Color.parseColor("#FFB471")},
                {210, Color.parseColor("#EF746B")},
        });
        progressColorValueView.setMaxValue(210);
        progressColorValueView.setBottomTriangleColor(Color.parseColor("#4FA1B4"));
        progressColorValueView.setBottomLineColor(Color.parseColor("#4FA1B4"));
        progressColorValueView.setTopStrings(new String[]{"50", "100", "150", "210"});
        cureCircleMonthView.setMaxValue(210);
    }

    /**
     * Non-static inner task, so it can reach the fragment's views; taskModels is written in
     * doInBackground and read in onPostExecute after the background step has finished.
     */
    class ReadDbTask extends AsyncTask<String, Void, Long> {
        List<DBHrBean> taskModels = null;

        @Override
        protected Long doInBackground(String... params) {
            // Long.valueOf and Integer.valueOf throw NumberFormatException if the passed strings
            // are not numeric.
            taskModels = DataUtilsManager.getDateOnDayHr(Long.valueOf(params[0]), params[1], Integer.valueOf(params[2]));
            // The timestamp is returned so onPostExecute knows which month the loaded records
            // belong to.
            return Long.valueOf(params[0]);
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        protected void onPostExecute(Long timeStamp) {
            super.onPostExecute(timeStamp);
            // The fragment may have been detached while the read ran; getString in updateUI needs
            // an attached context.
            if (!isAdded()) {
                return;
            }
            updateUI(taskModels, timeStamp);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void updateUI(List<DBHrBean> taskModelList, long timeStamp) {
        // ringProgressBar is null once onDestroyView has reset the bindings, which can happen
        // while the fragment is still added.
        if (ringProgressBar == null) {
            return;
        }
        //一个月的开始时间戳
        long monthBefore = timeStamp - DateUtils.getLongForMonth(null, timeStamp) * 24 * 60 * 60 * 1000L;
        monthBefore = DateUtils.getStartTimeStampOfDay(new Date(monthBefore));

        List<MonthViewModel> ContinuousHeartRateModels = new ArrayList<>();
        // monthBefore is moved forward one day before it is used, so with a start S, day 0's
        // window is S+86400000 up to S+172799998 ms inclusive; 24*60*60*1000 is 86,400,000, which
        // fits in an int.
        for (int i = 0; i < DateUtils.getDayCountForMonth(timeStamp); i++) {
            monthBefore = monthBefore + 24 * 60 * 60 * 1000;
            MonthViewModel model = new MonthViewModel();
            int num = 0;
            int max = 0;
            // On a day with no readings, max stays 0, min stays Integer.MAX_VALUE and average is
            // never set.
            int min = Integer.MAX_VALUE;
            int average = 0;
            // Scans the whole record list for every day, so the work is days times readings.
            for (int j = 0; j < taskModelList.size(); j++) {
                if (taskModelList.get(j).getTimeInMillis() < (monthBefore + 24 * 60 * 60 * 1000) - 1 && taskModelList.get(j).getTimeInMillis() > monthBefore - 1) {
                    if (max < taskModelList.get(j).getHeartRate()) {
                        max = taskModelList.get(j).getHeartRate();
                    }
                    if (min > taskModelList.get(j).getHeartRate()) {
                        min = taskModelList.get(j).getHeartRate();
                    }
                    num++;
                    average = average + taskModelList.get(j).getHeartRate();
                }
            }
            if (num > 0) {
                // Integer division truncates, e.g. readings 70 and 75 give 72.
                model.setAverage(average / num);
            }
            model.setMaxValue(max);
            model.setMinValue(min);
            // The day index is zero-based.
            model.setDay(i);
            ContinuousHeartRateModels.add(model);
        }
        cureCircleMonthView.setCallBackValue(new CureCircleMonthView.CallBackValue() {
            @Override
            public void getItem(MonthViewModel ContinuousHeartRateModel) {
                // Shows the tapped day's extremes; a day without readings shows 0 and 2147483647.
                tv_max.setText(getString(R.string.highest_value) + ":" + ContinuousHeartRateModel.getMaxValue());
                tv_min.setText(getString(R.string.lowest_value) + ":" + ContinuousHeartRateModel.getMinValue());
            }
        });
        cureCircleMonthView.setLists(ContinuousHeartRateModels);
        ringProgressBar.setTitle(getString(R.string.measure_number));
        complianceRate(taskModelList);
        heartrate_analysis_tv.setText(getString(R.string.heart_analysis1));
    }
    /**
     * Counts readings from 60 to 100 inclusive as compliant and derives rates, the average and the
     * range label from the whole loaded list.
     */
    public void complianceRate(List<DBHrBean> taskModelList){
        int complianNumber = 0;
        int sum = 0;
        for (int i = 0; i < taskModelList.size(); i++) {
            sum = sum + taskModelList.get(i).getHeartRate();
            //60-100 范围的次数
            if (taskModelList.get(i).getHeartRate() >= 60 && taskModelList.get(i).getHeartRate() <= 100) {
                complianNumber++;
            }
        }

        // The abnormal count is every other reading, both below 60 and above 100.
        compliance_rate_number_tv.setText(complianNumber + "  " + getString(R.string.time));
        abnormal_rate_number_tv.setText(taskModelList.size() - complianNumber + "  " +  getString(R.string.time));

        // Guards the divisions by size; an int sum divided by zero would throw
        // ArithmeticException.
        if (taskModelList.size() > 0) {
            // The expression works out to compliant/size*100 in float, truncated: 3 compliant of 4
            // gives 75%, and the abnormal line then shows 25%.
            compliance_rate_tv.setText(getString(R.string.compliance_rate) +" :" + (int) ((complianNumber * 0.1f) / taskModelList.size() * 100 * 10) + "%");
            abnormal_rate_tv.setText(getString(R.string.abnorma_rate) + " :" + (100 - (int) ((complianNumber * 0.1f) / taskModelList.size() * 100 * 10)) + "%");
            average_heartrate_tv.setText((sum / taskModelList.size()) + "");
            // Classifies the truncated integer average: 60 to 100 is normal, above 100 too fast,
            // anything else slower.
            if (sum / taskModelList.size() >= 60 && sum / taskModelList.size() <= 100) {
                heartrate_range_tv.setText(getString(R.string.hr_normal));
            } else if (sum / taskModelList.size() > 100) {
                heartrate_range_tv.setText(getString(R.string.hr_too_fast));
            } else {
                heartrate_range_tv.setText(getString(R.string.hr_slower));
            }
            // Moves the marker on the 0–210 colour scale to the average.
            progressColorValueView.setMove(sum / taskModelList.size());

            progressBar_up_to_standard_rate.setProgress((int) ((complianNumber * 0.1f) / taskModelList.size() * 100 * 10));
            progressBar_up_to_abnormal_rate.setProgress(100-(int) ((complianNumber * 0.1f) / taskModelList.size() * 100 * 10));

            // The ring shows the compliant count and the same truncated percentage.
            ringProgressBar.setTime(complianNumber);
            ringProgressBar.setProgress((int) ((complianNumber * 0.1f) / taskModelList.size() * 100 * 10));
        } else {
            ringProgressBar.setTime(0);
            ringProgressBar.setProgress(0);
            compliance_rate_tv.setText("0%");
            abnormal_rate_tv.setText("0%");
            average_heartrate_tv.setText("0");
            heartrate_range_tv.setText("");
            progressColorValueView.setMove(0);
            progressBar_up_to_standard_rate.setProgress(0);
            progressBar_up_to_abnormal_rate.setProgress(0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields; updateUI's null check on ringProgressBar depends on this.
        ButterKnife.reset(this);
    }
}
