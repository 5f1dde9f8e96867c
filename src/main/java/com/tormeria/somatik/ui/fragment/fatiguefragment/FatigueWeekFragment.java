/*
 * Shows a week of fatigue readings. A timeline picks a time, a background task loads the readings,
 * and updateUI fills a seven-day chart, overall min and max labels, an average, a coloured scale
 * and a state text. onViewCreated binds the views before initData configures them. Each timeline
 * scroll starts a ReadDbTask whose onPostExecute calls updateUI on the main thread. onDestroyView
 * nulls the bound fields, and updateUI checks for that before drawing.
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
import com.tormeria.somatik.model.WeekViewModel;
import com.tormeria.somatik.ui.view.ProgressColorValueView;
import com.tormeria.somatik.ui.view.RectCircleWeekView;
import com.tormeria.somatik.ui.view.TimelineView;
import com.tormeria.somatik.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FatigueWeekFragment extends Fragment {
    @InjectView(R.id.chart_heart)
    RectCircleWeekView rectCircleWeekView;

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

    private ArrayList<String> weeklist;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_fatigue_week, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        weeklist = (ArrayList<String>) DateUtils.getWeekTimeData(getActivity());
        time_line_view.setSelectedColor(getResources().getColor(R.color.topbar_tired));
        // The 1 passed here is also sent as the query's mode argument below. Each scroll starts a
        // new task, and each task updates the views when it finishes.
        time_line_view.setParameter(1, weeklist, getActivity().getWindowManager().getDefaultDisplay().getWidth(), 3, new TimelineView.ScrollListener() {
            @Override
            public void scrolllistener(long time) {
                new ReadDbTask().execute(time + "",
                        "tiredValue", "1");
            }
        });

        progressColorValueView.setColors(new int[][]{{30, Color.parseColor("#FFAD6C")}, {50, Color.parseColor("#83C84B")}, {120, Color.parseColor("#F0786A")}});
        progressColorValueView.setMaxValue(120);
        progressColorValueView.setBottomTriangleColor(Color.parseColor("#FFAD6C"));
        progressColorValueView.setBottomLineColor(Color.parseColor("#FFAD6C"));
        progressColorValueView.setTopStrings(new String[]{"30", "50", "120"});
        // Requests a redraw so the new colours and labels appear.
        progressColorValueView.invalidate();

        // 120 matches the scale maximum set above.
        rectCircleWeekView.setLeftTopValue(120);
        rectCircleWeekView.setCircleColor(Color.parseColor("#fe832e"));
    }

    class ReadDbTask extends AsyncTask<String, Void, Long> {
        List<DBModel> list = null;

        @Override
        protected Long doInBackground(String... p) {
            // p[0] is the time, p[1] the field name and p[2] the mode. A non-numeric value throws
            // NumberFormatException.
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
        // Returns without touching views when a task finishes after onDestroyView.
        if (average_tv == null) {
            return;
        }
        // Steps back getLongForWeek days from the selected time; a return of 3 moves back
        // 259,200,000 ms.
        long weekStart = result - DateUtils.getLongForWeek(null, result) * 24 * 60 * 60 * 1000L;

        long dayStart = (DateUtils.getStartTimeStampOfDay(new Date(weekStart)));

        List<WeekViewModel> lists = new ArrayList<>();
        //遍历7天
        for (int day = 0; day < 7; day++) {
            WeekViewModel model = new WeekViewModel();
            // Advancing first means day 0 is the day after the one holding weekStart, and its
            // "MM.dd" label comes from the advanced dayStart.
            dayStart += (1000 * 60 * 60 * 24);
            model.setDay(DateUtils.formatTime(dayStart, "MM.dd"));
            // A day without readings keeps max 0 and min Integer.MAX_VALUE.
            int max = 0;
            int min = Integer.MAX_VALUE;
            for (int i = 0; i < list.size(); i++) {
                // Counts readings from dayStart to dayStart + 86,399,998 ms, scanning the whole
                // list once per day.
                if (list.get(i).getTimeInMillis() < (dayStart + 1000 * 60 * 60 * 24 - 1) &&
                        list.get(i).getTimeInMillis() > (dayStart - 1)) {
                    if (max < list.get(i).getTiredValue()) {
                        max = list.get(i).getTiredValue();
                    }
                    if (min > list.get(i).getTiredValue()) {
                        min = list.get(i).getTiredValue();
                    }
                }
            }
            // The chart takes one-element float arrays for each day's max and min.
            model.setMax(new float[]{max});
            model.setMin(new float[]{min});
            lists.add(model);
        }
        rectCircleWeekView.setLists(lists);
        //最大值和最小值
        int min = 0;
        // Seeding min from the first reading, not Integer.MAX_VALUE, makes an empty list show 0
        // for both labels.
        if (list.size() > 0) min = list.get(0).getTiredValue();
        int max = 0;
        for (int i = 0; i < list.size(); i++) {
            if (max < list.get(i).getTiredValue()) {
                max = list.get(i).getTiredValue();
            }
            if (min > list.get(i).getTiredValue()) {
                min = list.get(i).getTiredValue();
            }
        }
        // These labels show the whole week's extremes, set directly rather than through a chart
        // callback.
        tv_max.setText(getResources().getString(R.string.highest_value) + ":" + max);
        tv_min.setText(getResources().getString(R.string.lowest_value) + ":" + min);

        int total = 0;
        for (int i = 0; i < list.size(); i++) {
            total += (int) list.get(i).getTiredValue();
        }
        // A zero total covers an empty list, so size is never 0 in the division. All-zero readings
        // also show "--".
        if (total != 0) {
            // Integer division: readings 20 and 45 give 65 / 2 = 32.
            int aveTired = (int) (total / list.size());
            average_tv.setText(aveTired + "");
            progressColorValueView.setMove(aveTired);
            // An average of 30 or less is no_tired, 31 to 79 is mild_tired, and 80 or more is
            // need_rest; 32 gives mild_tired.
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
        // Clears the bound fields that updateUI checks through average_tv.
        ButterKnife.reset(this);
    }
}
