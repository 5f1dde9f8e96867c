/*
 * Shows a month of fatigue readings. A scrollable timeline picks a time, a background task loads
 * the readings for it, and the result fills a per-day chart, min and max labels, an average, a
 * coloured scale and a state text. onViewCreated binds the views and then configures them in
 * initData. Each timeline scroll starts a new ReadDbTask, whose onPostExecute calls updateUI on
 * the main thread. The bound view fields are the state these steps share, and updateUI returns
 * early once onDestroyView has cleared them.
 */
package com.tormeria.somatik.ui.fragment.fatiguefragment;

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

import com.tormeria.somatik.R;
import com.tormeria.somatik.manager.DataUtilsManager;
import com.tormeria.somatik.model.DBModel;
import com.tormeria.somatik.model.MonthViewModel;
import com.tormeria.somatik.ui.view.CureCircleMonthView;
import com.tormeria.somatik.ui.view.ProgressColorValueView;
import com.tormeria.somatik.ui.view.TimelineView;
import com.tormeria.somatik.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FatigueMontnFragment extends Fragment {

    @InjectView(R.id.chart_heart)
    CureCircleMonthView cureCircleMonthView;
    @InjectView(R.id.progressColorValueView)
    ProgressColorValueView progressColorValueView;

    @InjectView(R.id.result_state_tv)
    TextView result_state_tv;

    @InjectView(R.id.average_tv)
    TextView average_tv;


    @InjectView(R.id.timeline)
    TimelineView time_line_view;

    @InjectView(R.id.tv_min)
    TextView tv_min;

    @InjectView(R.id.tv_max)
    TextView tv_max;

    /**
     * Timeline labels from DateUtils; the cast in initData throws ClassCastException if the
     * returned List is not an ArrayList.
     */
    ArrayList<String> monthList;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_fatigue_month, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initData, which uses the injected fields at once.
        ButterKnife.inject(this, view);
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        monthList = (ArrayList<String>) DateUtils.getMonthTimeData(getActivity());
        time_line_view.setSelectedColor(getResources().getColor(R.color.topbar_tired));
        // The 2 passed here is also the query's third argument below, where the week fragment uses
        // 1. Every scroll starts a fresh task, so several can run at once, and each one calls
        // updateUI when it ends.
        time_line_view.setParameter(2, monthList, getActivity().getWindowManager().getDefaultDisplay().getWidth(), 3, new TimelineView.ScrollListener() {
            @Override
            public void scrolllistener(long time) {
                // The arguments are strings in this order: time, field name, mode. doInBackground
                // parses them back in the same order.
                new ReadDbTask().execute(time + "",
                        "tiredValue", "2");
            }
        });

        // Each pair holds a value and a colour. Its values 30, 50 and 120 match the top labels and
        // the maximum of 120 set below.
        progressColorValueView.setColors(new int[][]{{30, Color.parseColor("#FFAD6C")}, {50, Color.parseColor("#83C84B")}, {120, Color.parseColor("#F0786A")}});
        progressColorValueView.setMaxValue(120);
        progressColorValueView.setBottomTriangleColor(Color.parseColor("#FFAD6C"));
        progressColorValueView.setBottomLineColor(Color.parseColor("#FFAD6C"));
        progressColorValueView.setTopStrings(new String[]{"30", "50", "120"});

        cureCircleMonthView.setMaxValue(120);
        cureCircleMonthView.setSelectedColor(getResources().getColor(R.color.topbar_tired));

    }

    /**
     * list is written in doInBackground and read in onPostExecute, which AsyncTask runs on the
     * main thread after the background work ends.
     */
    class ReadDbTask extends AsyncTask<String, Void, Long> {
        List<DBModel> list = null;

        @Override
        protected Long doInBackground(String... p) {
            // A non-numeric p[0] or p[2] throws NumberFormatException.
            list = DataUtilsManager.getDateOnDay(Long.valueOf(p[0]), p[1], Integer.valueOf(p[2]));
            return Long.valueOf(p[0]);
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);
            updateUI(list, result);

        }
    }

    private void updateUI(List<DBModel> list, long result) {
        // After onDestroyView the fields are null, so a task that finishes late returns here
        // without touching any views.
        if (average_tv == null) {
            return;
        }
        // Steps back from the selected time by getLongForMonth days of 86,400,000 ms each; a
        // return of 5 moves back 432,000,000 ms.
        long monthStart = result - DateUtils.getLongForMonth(null, result) * 24 * 60 * 60 * 1000L;

        long dayStart = (DateUtils.getStartTimeStampOfDay(new Date(monthStart)));

        List<MonthViewModel> models = new ArrayList<>();
        //遍历当月每一天
        for (int day = 0; day < DateUtils.getDayCountForMonth(result); day++) {
            // dayStart is advanced before each window, so day 0 covers the day after the one
            // holding monthStart. getDayCountForMonth(result) sets how many windows are built.
            dayStart += (1000 * 60 * 60 * 24);
            MonthViewModel model = new MonthViewModel();
            // A day with no readings keeps max 0 and min Integer.MAX_VALUE, and no average is set
            // for it.
            int max = 0;
            int min = Integer.MAX_VALUE;
            int total = 0;
            int num = 0;
            for (int i = 0; i < list.size(); i++) {
                // A reading counts for the day when its time lies between dayStart and dayStart +
                // 86,399,998 ms. The whole list is scanned once for each day.
                if (list.get(i).getTimeInMillis() < (dayStart + 1000 * 60 * 60 * 24 - 1) &&
                        list.get(i).getTimeInMillis() > (dayStart - 1)) {
                    if (max < list.get(i).getTiredValue()) {
                        max = list.get(i).getTiredValue();
                    }
                    if (min > list.get(i).getTiredValue()) {
                        min = list.get(i).getTiredValue();
                    }
                    num++;
                    total += list.get(i).getTiredValue();
                }
            }
            if (num > 0) {
                // This is integer division: readings 40 and 55 give 95 / 2 = 47, and the num > 0
                // check avoids dividing by zero.
                model.setAverage(total / num);
            }
            model.setMaxValue(max);
            model.setMinValue(min);
            model.setDay(day);
            models.add(model);
        }
        // When the chart reports a day, the min and max labels show that day's values.
        cureCircleMonthView.setCallBackValue(new CureCircleMonthView.CallBackValue() {
            @Override
            public void getItem(MonthViewModel model) {
                tv_max.setText(getString(R.string.highest_value) + ":" + model.getMaxValue());
                tv_min.setText(getString(R.string.lowest_value) + ":" + model.getMinValue());
            }
        });
        cureCircleMonthView.setLists(models);

        // This total spans every loaded reading, not just a single day.
        int total = 0;

        for (int i = 0; i < list.size(); i++) {
            total += (int) list.get(i).getTiredValue();
        }
        // A zero total covers an empty list, so the division below never divides by a size of 0.
        // Readings that are all 0 also show "--".
        if (total != 0) {
            int aveTired = (int) (total / list.size());
            average_tv.setText(aveTired + "");
            progressColorValueView.setMove(aveTired);
            // An average of 30 or less is no_tired, 31 to 79 is mild_tired, and 80 or more is
            // need_rest; for example, 45 gives mild_tired.
            if (aveTired <= 30) {
                result_state_tv.setText(getString(R.string.no_tired));
            } else if (aveTired >= 30 && aveTired < 80) {
                result_state_tv.setText(getString(R.string.mild_tired));
            } else if (aveTired >= 80) {
                result_state_tv.setText(getString(R.string.need_rest));
            }
        } else {
            average_tv.setText("--");
            progressColorValueView.setMove(0);
            result_state_tv.setText("--");
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }
}
