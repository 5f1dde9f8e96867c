/*
 * Shows one week of heart-rate readings. onViewCreated binds the views and then initData sets up
 * the week timeline and the colored value scale. Each scroll of the timeline starts a ReadDbTask,
 * which loads that week's readings off the main thread. Its onPostExecute passes them to updateUI,
 * which builds seven daily min/max buckets for the week chart, sets the overall min/max labels and
 * calls complianceRate for counts, percentages and the average. All of these share the injected
 * view fields, which onDestroyView nulls, so a task that finishes late must check them first.
 */
package com.tormeria.somatik.ui.fragment.heartContinuously;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tormeria.somatik.R;
import com.tormeria.somatik.bean.DBHrBean;
import com.tormeria.somatik.manager.DataUtilsManager;
import com.tormeria.somatik.model.WeekViewModel;
import com.tormeria.somatik.ui.view.ProgressColorValueView;
import com.tormeria.somatik.ui.view.RectCircleWeekView;
import com.tormeria.somatik.ui.view.RingProgressBarHr;
import com.tormeria.somatik.ui.view.TimelineView;
import com.tormeria.somatik.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 心率每周
 */
public class HeartRateWeek2Fragment extends Fragment {

    /**
     * These fields are filled by HeartRateWeek2Fragment$$ViewInjector, so each id must exist in
     * hearts_week_fragment_layout.
     */
    @InjectView(R.id.chart_heart)
    RectCircleWeekView rectCircleWeekView;
    @InjectView(R.id.progress_bar_heart)
    RingProgressBarHr ringProgressBar;
    @InjectView(R.id.progressColorValueView)
    ProgressColorValueView progressColorValueView;//心率站框图
    @InjectView(R.id.view_exception)
    LinearLayout viewEception;//异常显示
    @InjectView(R.id.compliance_rate_tv)
    TextView compliance_rate_tv;//心率达标率或者百分比
    @InjectView(R.id.compliance_rate_number_tv)
    TextView compliance_rate_number_tv;//心率达标率的次数
    @InjectView(R.id.progressBar_up_to_standard_rate)
    ProgressBar progressBar_up_to_standard_rate;//心率达标率的进度条
    @InjectView(R.id.abnormal_rate_tv)
    TextView abnormal_rate_tv;//异常率
    @InjectView(R.id.abnormal_rate_number_tv)
    TextView abnormal_rate_number_tv;//异常率的次数
    @InjectView(R.id.progressBar_up_to_abnormal_rate)
    ProgressBar progressBar_up_to_abnormal_rate;//异常率的进度条
    @InjectView(R.id.average_heartrate_tv)
    TextView average_heartrate_tv;//平均心率
    @InjectView(R.id.heartrate_range_tv)
    TextView heartrate_range_tv;//心率范围
    @InjectView(R.id.heartrate_analysis_tv)
    TextView heartrate_analysis_tv;//心率分析
    @InjectView(R.id.timeline)
    TimelineView time_line_view;//时间轴
    @InjectView(R.id.tv_min)
    TextView tv_min;//最低value
    @InjectView(R.id.tv_max)
    TextView tv_max;//最高value

    /**
     * Week labels from DateUtils that initData hands to the timeline. It is kept as a field but
     * read only there.
     */
    private ArrayList<String> weeklist;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with a null parent and ignores container. Layout attributes on the layout's
        // root that depend on a parent are therefore not applied.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.hearts_week_fragment_layout, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initData, which dereferences time_line_view,
        // progressColorValueView and rectCircleWeekView.
        ButterKnife.inject(this, view);
        initData();
    }

    private void initData() {
        weeklist = (ArrayList<String>) DateUtils.getWeekTimeData(getActivity());                                   //时间轴使用的每周时间数据
        time_line_view.setSelectedColor(getResources().getColor(R.color.topbar_hr));
        // The listener receives the chosen week as a long. It passes the week as a string because
        // ReadDbTask takes String parameters. "heartRate" and 1 become the second and third
        // arguments of DataUtilsManager.getDateOnDayHr.
        time_line_view.setParameter(1, weeklist, this.getActivity().getWindowManager().getDefaultDisplay().getWidth(), 3.0F, new TimelineView.ScrollListener() {
            @Override
            public void scrolllistener(long weiek) {
                ReadDbTask rd = new ReadDbTask();
                rd.execute(weiek + "", "heartRate", 1 + "");
            }
        });
        // Each pair is {upper boundary, color}, and the boundaries run 50, 100, 150, 210. The last
        // boundary matches setMaxValue, the top labels and the chart's left-top value, so changing
        // the scale means changing all four together.
        progressColorValueView.setColors(new int[][]{                   //每段的分界值和对应颜色
                {50, Color.parseColor("#EF746B")},
                {100, Color.parseColor("#6ED249")},
                {150, Color.parseColor("#FFB471")}, {210, Color.parseColor("#EF746B")}});

        progressColorValueView.setMaxValue(210);                                         //设置最大值
        progressColorValueView.setBottomTriangleColor(Color.parseColor("#4FA1B4"));       //设置底部三角形的颜色
        progressColorValueView.setBottomLineColor(Color.parseColor("#4FA1B4"));           //设置底部线的颜色
        progressColorValueView.setTopStrings(new String[]{50 + "", 100 + "", 150 + "", 210 + ""});//设置柱子上面的标签值
        rectCircleWeekView.setLeftTopValue(210);                                                        //左上角的最大值
    }


    //每周的实际数据
    private void updateUI(List<DBHrBean> list, long time) {
        // The task can finish after onDestroyView has nulled the views. This check then skips the
        // update entirely.
        if (ringProgressBar == null) {
            return;
        }
        long currentTimeMiles = time;
        long currentWeek = DateUtils.getLongForWeek(null, currentTimeMiles);
        // Steps back currentWeek whole days to reach the week's first day. For example,
        // currentWeek 3 subtracts 3 × 86,400,000 = 259,200,000 ms.
        currentTimeMiles = currentTimeMiles - (currentWeek) * 24 * 60 * 60 * 1000L;
        long week_startTime = DateUtils.getStartTimeStampOfDay(new Date(currentTimeMiles));  //一周起点当天的开始时间
        List<WeekViewModel> lists = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            WeekViewModel weekViewModelnew = new WeekViewModel();
            weekViewModelnew.setDay(DateUtils.formatTime(week_startTime, "MM.dd"));   //日期标签
            // A day with no readings keeps max 0 and min Integer.MAX_VALUE, and these are passed
            // to the chart unchanged.
            int maxPosition = 0;
            int minPosition = Integer.MAX_VALUE;
            for (int j = 0; j < list.size(); j++) {
                // Together with the next check, this keeps readings with week_startTime ≤ time ≤
                // week_startTime + 86,399,998. The full list is rescanned for each of the seven
                // days.
                if (list.get(j).getTimeInMillis() < week_startTime + 24 * 60 * 60 * 1000 - 1) {                       //每天最后一毫秒
                    if (list.get(j).getTimeInMillis() > week_startTime - 1) {   //每天第一毫秒
                        if (maxPosition < list.get(j).getHeartRate()) {      //最大数据
                            maxPosition = list.get(j).getHeartRate();
                        }
                        if (minPosition > list.get(j).getHeartRate()) {      //最小数据
                            minPosition = list.get(j).getHeartRate();
                        }
                    }
                }
            }
            weekViewModelnew.setMax(new float[]{maxPosition});
            weekViewModelnew.setMin(new float[]{minPosition});
            lists.add(weekViewModelnew);
            // Bucket i covers the day starting i days after the week's first day. 24*60*60*1000 =
            // 86,400,000 still fits in an int.
            week_startTime = week_startTime + 24 * 60 * 60 * 1000;  //每天
        }
        rectCircleWeekView.setLists(lists);
        // Starting from the first reading keeps the minimum meaningful. With an empty list both
        // labels show 0.
        int minPosition = (list.size() > 0) ? list.get(0).getHeartRate() : 0;            //tv右上角最小值
        int maxposition = 0;                                   //tv右上角最大值
        for (int i = 0; i < list.size(); i++) {
            if (maxposition < list.get(i).getHeartRate()) {
                maxposition = list.get(i).getHeartRate();
            }
            if (minPosition > list.get(i).getHeartRate()) {
                minPosition = list.get(i).getHeartRate();
            }
        }
        tv_max.setText(getResources().getString(R.string.highest_value) + ":" + maxposition + "");
        tv_min.setText(getResources().getString(R.string.lowest_value) + ":" + minPosition + "");
        ringProgressBar.setTitle(getString(R.string.measure_number));
        // Fills the counts, percentages, average and range label from the same list used for the
        // chart.
        complianceRate(list);                                        //达标和异常次数
        heartrate_analysis_tv.setText(getString(R.string.heart_analysis1));//心率分析
    }

    /**
     * Fills the compliance and abnormal counts, their percentages, the average and the range label
     * from one week's readings. With an empty list everything shows 0 and heartrate_range_tv is
     * cleared.
     */
    public void complianceRate(List<DBHrBean> list) {
        int up = 0;                //心率达标次数
        int total = 0;             //心率总和
        for (int i = 0; i < list.size(); i++) {
            total += list.get(i).getHeartRate();
            // A reading from 60 to 100 inclusive counts as in range. Every other reading counts as
            // abnormal.
            if (list.get(i).getHeartRate() >= 60 && list.get(i).getHeartRate() <= 100) {
                up += 1;                               //正常心率的个数
            }
        }
        compliance_rate_number_tv.setText(up + "  " + getString(R.string.time));
        abnormal_rate_number_tv.setText((list.size() - up) + "  " + getString(R.string.time));                         //异常心率的个数
        if (list.size() > 0) {
            // (up × 0.1) / size × 100 × 10 equals up / size × 100, truncated by the int cast. For
            // example, up 3 of 7 gives 42.857, shown as 42%. Abnormal is then 100 − 42 = 58%.
            compliance_rate_tv.setText(getString(R.string.compliance_rate) + " :" + (int) ((up * 0.1F) / list.size() * 100.0f * 10) + "%");
            abnormal_rate_tv.setText(getString(R.string.abnorma_rate) + " :" + (100 - (int) ((up * 0.1F) / list.size() * 100.0f * 10)) + "%");
            // Integer division truncates the average, so a total of 505 over 7 readings shows 72.
            average_heartrate_tv.setText(total / list.size() + "");
            // The truncated average picks the label: 60 to 100 is normal, above 100 is too fast,
            // and below 60 is slow.
            if (total / list.size() >= 60 && total / list.size() <= 100) {                //平均心率的范围
                heartrate_range_tv.setText(getString(R.string.hr_normal));
            } else if (total / list.size() > 100) {
                heartrate_range_tv.setText(getString(R.string.hr_too_fast));
            } else {
                heartrate_range_tv.setText(getString(R.string.hr_slower));
            }
            // Moves the marker to the truncated average on the 0 to 210 scale set in initData.
            progressColorValueView.setMove(total / list.size());
            progressBar_up_to_standard_rate.setProgress((int) ((up * 0.1F) / list.size() * 100.0f * 10));
            progressBar_up_to_abnormal_rate.setProgress(100 - (int) ((up * 0.1F) / list.size() * 100.0f * 10));
            // The ring shows the number of in-range readings as its time and their percentage as
            // its progress.
            ringProgressBar.setTime(up);
            ringProgressBar.setProgress((int) ((up * 0.1F) / list.size() * 100.0f * 10));
        } else {
            ringProgressBar.setTime(0);
            ringProgressBar.setProgress(0);
            // In the empty case these two labels show only "0%" without their title text. The
            // count labels were already set to 0 above.
            compliance_rate_tv.setText("0%");//用户达标率
            abnormal_rate_tv.setText("0%");
            heartrate_range_tv.setText("");
            average_heartrate_tv.setText(0 + "");     //用户平均心率
            progressColorValueView.setMove(0);
            progressBar_up_to_standard_rate.setProgress(0);
            progressBar_up_to_abnormal_rate.setProgress(0);
        }
    }

    /**
     * An inner class, so onPostExecute can call the fragment's updateUI. The list field is written
     * in doInBackground and read in onPostExecute. Parameters are the week time in milliseconds,
     * the data key and an integer, all as strings.
     */
    class ReadDbTask extends AsyncTask<String, Void, Long> {
        List<DBHrBean> list = null;
        @Override
        protected Long doInBackground(String... dayTimes) {
            long time;
            // Long.valueOf needs a numeric string. The scroll listener supplies one built from a
            // long.
            time = Long.valueOf(dayTimes[0]);
            list = DataUtilsManager.getDateOnDayHr(time, dayTimes[1], Integer.valueOf(dayTimes[2]));
            return time;
        }

        @Override
        protected void onPostExecute(Long time) {
            super.onPostExecute(time);
            // Runs on the main thread with the time that doInBackground returned, so updateUI
            // receives the same week that was queried.
            updateUI(list, time);                           //更新ui
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every injected view. From then on, a late updateUI call returns at its
        // ringProgressBar check.
        ButterKnife.reset(this);
    }
}
