/*
 * Shows one day of heart-rate readings. A timeline picks a day, and ReadDbTask loads that day's
 * records off the main thread into dayLists. updateUI then fills the chart, the highest and lowest
 * labels and the measurement count, and complianceRate derives the in-range share, the abnormal
 * share, the average and a verdict. Views are bound in onViewCreated before initView and initData
 * run, and they are unbound in onDestroyView.
 */
package com.tormeria.somatik.ui.fragment.heartratefragment;

import android.app.Activity;
import android.content.Intent;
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
import com.tormeria.somatik.manager.DataUtilsManager;
import com.tormeria.somatik.model.DBModel;
import com.tormeria.somatik.model.HeartRateDayViewModel;
import com.tormeria.somatik.ui.activity.health.ExceptionDetialActivity;
import com.tormeria.somatik.ui.view.CureCircleDayView;
import com.tormeria.somatik.ui.view.ProgressColorValueView;
import com.tormeria.somatik.ui.view.RingProgressBar;
import com.tormeria.somatik.ui.view.TimelineView;
import com.tormeria.somatik.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class HeartRateDayFragment extends Fragment{
    /**
     * Host activity kept from onAttach. initData needs it for the day list and the screen width.
     */
    private Activity content;

    @InjectView(R.id.timeline)
    TimelineView time_line_view;
    private ArrayList<String> daylist;
    @InjectView(R.id.progress_bar_heart)
    RingProgressBar ringProgressBar;
    @InjectView(R.id.view_exception)
    LinearLayout viewEception;
    @InjectView(R.id.compliance_rate_tv)
    TextView compliance_rate_tv;
    @InjectView(R.id.compliance_rate_number_tv)
    TextView compliance_rate_number_tv;
    @InjectView(R.id.progressBar_up_to_standard_rate)
    ProgressBar progressBar_up_to_standard_rate;

    @InjectView(R.id.abnormal_rate_number_tv)
    TextView abnormal_rate_number_tv;
    @InjectView(R.id.abnormal_rate_tv)
    TextView abnormal_rate_tv;

    @InjectView(R.id.progressBar_up_to_abnormal_rate)
    ProgressBar progressBar_up_to_abnormal_rate;
    @InjectView(R.id.average_heartrate_tv)
    TextView average_heartrate_tv;
    @InjectView(R.id.progressColorValueView)
    ProgressColorValueView progressColorValueView;
    @InjectView(R.id.heartrate_analysis_tv)
    TextView heartrate_analysis_tv;
    @InjectView(R.id.heartrate_range_tv)
    TextView heartrate_range_tv;
    @InjectView(R.id.tv_min)
    TextView tv_min;
    @InjectView(R.id.tv_max)
    TextView tv_max;
    @InjectView(R.id.chart_heart)
    CureCircleDayView hartRateDayView;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        content = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.heart_day_fragment_layout, null);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first because initView and initData dereference the injected fields.
        ButterKnife.inject(this, view);
        initView();
        initData();
    }

    private void initView() {
        viewEception.setVisibility(View.VISIBLE);
        viewEception.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ExceptionDetialActivity.class));
            }
        });
    }

    private void initData() {
        // The cast requires DateUtils.getDayTimeData to return an ArrayList; otherwise it throws a
        // ClassCastException.
        daylist = (ArrayList<String>) DateUtils.getDayTimeData(content);
        time_line_view.setSelectedColor(getResources().getColor(R.color.topbar_hr));
        // Each scroll callback starts a new ReadDbTask with the reported time, because an
        // AsyncTask instance can run only once.
        time_line_view.setParameter(0, daylist, content.getWindowManager().getDefaultDisplay().getWidth(), 5f, new TimelineView.ScrollListener() {
            @Override
            public void scrolllistener(long time) {
                new ReadDbTask().execute(time);
            }
        });

        // Each row pairs a heart-rate mark with a colour. The marks reappear as the top labels,
        // and the last one equals the 210 maximum set next and on the chart, so the scale must
        // change in all these places together.
        progressColorValueView.setColors(new int[][]{
                {50, Color.parseColor("#EF746B")},
                {100, Color.parseColor("#6ED249")},
                {150, Color.parseColor("#FFB471")},
                {210, Color.parseColor("#EF746B")}
        });
        progressColorValueView.setMaxValue(210f);
        progressColorValueView.setBottomTriangleColor(Color.parseColor("#4FA1B4"));
        progressColorValueView.setBottomLineColor(Color.parseColor("#4FA1B4"));
        progressColorValueView.setTopStrings(new String[]{"50", "100", "150", "210"});

        hartRateDayView.setMaxValue(210);
    }

    /**
     * 更新UI
     */
    private void updateUI(List<DBModel> lists) {
        // Builds chart points and the day's extremes in one pass. With an empty list both extremes
        // stay 0, so the labels read 0. With rates 72, 58 and 90, the seed is 72, max becomes 90
        // and min becomes 58.
        List<HeartRateDayViewModel> heartLists = new ArrayList<HeartRateDayViewModel>();
        int maxHeart = 0;
        int minHeart = 0;
        if (lists.size() > 0) {
            maxHeart = lists.get(0).getHeartRate();
            minHeart = lists.get(0).getHeartRate();
        }
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i).getHeartRate() > maxHeart) {
                maxHeart = lists.get(i).getHeartRate();
            }
            if (lists.get(i).getHeartRate() < minHeart) {
                minHeart = lists.get(i).getHeartRate();
            }
            HeartRateDayViewModel h = new HeartRateDayViewModel();
            h.setHeartRate(lists.get(i).getHeartRate());
            h.setTime(DateUtils.getTimeMillisHour(lists.get(i).getTimeInMillis()));
            heartLists.add(h);
        }
        hartRateDayView.setLists(heartLists);
        tv_max.setText(getResources().getString(R.string.highest_value) + ":" + maxHeart);
        tv_min.setText(getResources().getString(R.string.lowest_value) + ":" + minHeart);
        //测量次数
        ringProgressBar.setPercent("" + lists.size());
        ringProgressBar.setTitle(getString(R.string.measure_number));
        // complianceRate reads the dayLists field rather than this parameter; onPostExecute passes
        // that field in, so both refer to the same list.
        complianceRate();
        heartrate_analysis_tv.setText(getString(R.string.heart_analysis1));

    }


    /**
     * Queries the selected day in the background and stores the result in dayLists. onPostExecute
     * then runs on the main thread, where view updates are allowed.
     */
    private class ReadDbTask extends AsyncTask<Long, Void, Void> {
        @Override
        protected Void doInBackground(Long... params) {
            dayLists = DataUtilsManager.getDateOnDay(params[0], "heartRate", 0);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Skips the update once the fragment is no longer attached, because updateUI and
            // complianceRate call getResources and getString, which need a host.
            if (!HeartRateDayFragment.this.isAdded())
                return;
            updateUI(dayLists);
        }
    }

    /**
     * Null until the first ReadDbTask finishes; the background task writes it and the main thread
     * reads it.
     */
    List<DBModel> dayLists = null;

    /**
     * Counts compliant readings and sums all rates in one pass, then turns them into counts,
     * percentages, an average and a verdict.
     */
    public void complianceRate() {
        //达标次数
        int count = 0;
        //心率总和
        int sportCount = 0;
        for (int i = 0; i < dayLists.size(); i++) {
            sportCount = sportCount + dayLists.get(i).getHeartRate();
            //若是心率要大于等于60小于等于100才算标准
            if (dayLists.get(i).getHeartRate() >= 60 && dayLists.get(i).getHeartRate() <= 100) {
                count++;
            }
        }
        //达标
        compliance_rate_number_tv.setText(count + "  " + getString(R.string.time));
        // The abnormal count is every reading that is not compliant, so the two counts always add
        // up to the list size.
        abnormal_rate_number_tv.setText((dayLists.size() - count) + "  " + getString(R.string.time));
        // The guard keeps size from being 0 in the divisions below. The expression 0.1f * count /
        // size * 100 * 10 equals count / size * 100 in float, truncated: 7 compliant readings out
        // of 9 give 77.77, shown as 77%. The abnormal share is then 100 - 77 = 23%.
        if (dayLists.size() > 0) {
            //达标率
            compliance_rate_tv.setText(getString(R.string.compliance_rate) + " :" + ((int) (0.1f * count / (dayLists.size()) * 100 * 10) + "%"));
            //异常率
            int residual = (100 - (int) (0.1f * count / dayLists.size() * 100 * 10));
            abnormal_rate_tv.setText(getString(R.string.abnorma_rate) + " :" + residual + "%");
            //平均心率
            average_heartrate_tv.setText("" + sportCount / dayLists.size());

            // The verdict uses the same truncated average: 60 to 100 inclusive is normal, above
            // 100 is too fast, and below 60 is slower.
            if (sportCount / dayLists.size() >= 60 && sportCount / dayLists.size() <= 100) {
                heartrate_range_tv.setText(getString(R.string.hr_normal));
            } else if (sportCount / dayLists.size() > 100) {
                heartrate_range_tv.setText(getString(R.string.hr_too_fast));
            } else {
                heartrate_range_tv.setText(getString(R.string.hr_slower));
            }
            progressColorValueView.setMove(sportCount / dayLists.size());
            progressBar_up_to_standard_rate.setProgress(((int) (0.1f * count / dayLists.size() * 100 * 10)));
            progressBar_up_to_abnormal_rate.setProgress(residual);
            // The ring fills as compliant readings over all readings, which is 7 of 9 in the
            // example above.
            ringProgressBar.setMax(dayLists.size());
            ringProgressBar.setProgress(count);
        } else {
            ringProgressBar.setProgress(0);
            compliance_rate_tv.setText("0%");
            abnormal_rate_tv.setText("0%");
            heartrate_range_tv.setText("");
            average_heartrate_tv.setText("0");
            progressColorValueView.setMove(0f);
            progressBar_up_to_standard_rate.setProgress(0);
            progressBar_up_to_abnormal_rate.setProgress(0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views once the view hierarchy is gone, so no code may touch them until
        // the next onViewCreated.
        ButterKnife.reset(this);
    }
}
