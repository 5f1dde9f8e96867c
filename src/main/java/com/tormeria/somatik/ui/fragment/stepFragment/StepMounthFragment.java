/*
 * Shows a month of step data: a bar chart, average steps per day, total steps, distance, calories,
 * and the count and percentage of days that met the step target. Scrolling the timeline starts a
 * ReadDbTask, which loads records for the chosen time off the main thread. Its onPostExecute
 * stores them in taskModels and calls getData, which fills the chart and text fields. onResume,
 * and onHiddenChanged after an UPDATE_TARGET event, rerun getData on the stored records. View
 * fields are set only between onCreateView and onDestroyView, and the event bus registration spans
 * onCreate to onDestroy.
 */
package com.tormeria.somatik.ui.fragment.stepFragment;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.tormeria.somatik.R;
import com.tormeria.somatik.bean.SleepBean;
import com.tormeria.somatik.manager.DataUtilsManager;
import com.tormeria.somatik.model.DBModel;
import com.tormeria.somatik.model.event.BaseEvent;
import com.tormeria.somatik.ui.view.RingProgressBar;
import com.tormeria.somatik.ui.view.TimelineView;
import com.tormeria.somatik.ui.widge.OverScrollView;
import com.tormeria.somatik.util.ChartUtils;
import com.tormeria.somatik.util.DateUtils;
import com.tormeria.somatik.util.SPUtils;
import com.tormeria.somatik.util.TargetUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StepMounthFragment extends Fragment {

    @InjectView(R.id.timeline)
    TimelineView timeline;

    @InjectView(R.id.chart)
    BarChart chart;

    @InjectView(R.id.tv_distance)
    TextView mTvDistance;
    @InjectView(R.id.tv_step_count)
    TextView mTvStepCount;
    @InjectView(R.id.tv_calorie)
    TextView mTvCalorie;
    @InjectView(R.id.progress_bar_heart)
    RingProgressBar mProgressBarHeart;
    @InjectView(R.id.step_count)
    TextView mStepCount;
    @InjectView(R.id.target_count)

    TextView mTargetCount;
    private List<DBModel> taskModels;
    private ReadDbTask mReadDbTask;
    @InjectView(R.id.distance_unit)
    TextView mDistanceUnit;

    private ChartUtils mChartUtils;
    /**
     * Static, so the scroll view can be reached without a fragment instance. It is set in
     * onCreateView and nulled in onDestroyView.
     */
    public static OverScrollView mOsmonth;

    private XAxis xLabels;
    private List<SleepBean> list;
    private ArrayList<String> monthDatas;
    /**
     * One hour in milliseconds, 3,600,000. getData subtracts half of it from records stamped in
     * hour 0.
     */
    private static long TimeInMillisPerHour = 1000 * 60 * 60;
    private Activity activity;
    /**
     * Set by an UPDATE_TARGET event and cleared once onHiddenChanged has redrawn with the new
     * target.
     */
    private boolean mIsUpdata;

    /**
     * Used only to log the scrolled time.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_step_mounth, container, false);
        ButterKnife.inject(this, v);
        mOsmonth = (OverScrollView) v.findViewById(R.id.os_month);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ChartUtils wraps the injected chart, so it must be built after ButterKnife.inject and
        // before getData first runs.
        mChartUtils = new ChartUtils(chart, getActivity(), 2);
        initTimelineViewDate();
        initText();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so events still arrive while the view is
        // destroyed or the fragment is hidden; they only set mIsUpdata.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i("weeklist", "onHiddenChanged" + hidden);
        // Redraws from the stored records only when the fragment is shown again after a target
        // change, then clears the flag so later shows skip the redraw.
        if (!hidden && mIsUpdata) {
            getData(taskModels);
            mIsUpdata = false;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected views. cancel(false) means a pending read's onPostExecute is not
        // called, so it never reaches getData with those views gone.
        ButterKnife.reset(this);
        mOsmonth = null;
        if (mReadDbTask != null) {
            mReadDbTask.cancel(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws from the last loaded records; before any load, taskModels is null and getData
        // shows dashes.
        getData(taskModels);
    }

    private void initText() {
        Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/number.ttf");
        mTvCalorie.setTypeface(tf);
        mTvStepCount.setTypeface(tf);
        mTvDistance.setTypeface(tf);
        mStepCount.setTypeface(tf);
        mTargetCount.setTypeface(tf);


        // Any stored unit other than "mile" shows the kilometre label.
        String unit = SPUtils.getString(activity, SPUtils.DISTANCE_UNIT);

        if (!unit.equals("mile"))
            mDistanceUnit.setText(getResources().getString(R.string.km_unit));
        else
            mDistanceUnit.setText(getResources().getString(R.string.mile_unit));
    }

    private void initTimelineViewDate() {

        // The cast relies on getMonthTimeData returning an ArrayList.
        monthDatas = (ArrayList<String>) DateUtils.getMonthTimeData(getActivity());

        timeline.setSelectedColor(getResources().getColor(R.color.topbar_step));
        // Mode 2, the month labels, the screen width in pixels and 3.0F configure the timeline;
        // the listener receives the selected time in milliseconds.
        timeline.setParameter(2, monthDatas, activity.getWindowManager().getDefaultDisplay().getWidth(), 3.0F, new TimelineView.ScrollListener() {


            @Override
            public void scrolllistener(long time) {
                Log.i("wxk", format.format(time));
                // Each scroll starts a new task and cancels the previous one, so only the latest
                // sets taskModels and the display.
                if (mReadDbTask != null) {
                    mReadDbTask.cancel(false);
                }
                mReadDbTask = new ReadDbTask();
                mReadDbTask.execute(time);
            }
        });
    }

    /**
     * Queries stepCount records for one time on a worker thread. result is written in
     * doInBackground and read in onPostExecute, an order that AsyncTask guarantees.
     */
    private class ReadDbTask extends AsyncTask<Long, Void, Void> {
        private List<DBModel> result;

        @Override
        protected Void doInBackground(Long... params) {
            result = DataUtilsManager.getDateOnDay(params[0], "stepCount", 2);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Stored so onResume and onHiddenChanged can redraw without querying again.
            taskModels = result;
            getData(taskModels);
            super.onPostExecute(aVoid);
        }
    }

    private void getData(List<DBModel> list) {
        this.list = new ArrayList<SleepBean>();
        // The chart is reset before the empty check, so a null or empty list still redraws the
        // chart.
        chart.setData(mChartUtils.getDataSet(0, list));
        chart.animateY(700);
        chart.invalidate();
        // Null or empty records show dashes and an empty ring, and stop here.
        if (list == null || list.size() == 0) {
            mTvCalorie.setText("--");
            mStepCount.setText("--");
            mTvStepCount.setText("--");
            mTvDistance.setText("--");
            mTargetCount.setText("--");
            mProgressBarHeart.setProgress(0);
            return;
        }
        HashMap<Integer, DBModel> mHashMap = null;
        if (list != null && list.size() > 0) {
            // Keys records by the bucket from getLongForMonth. A later record with the same key
            // replaces an earlier one, so each key contributes one record to the totals.
            mHashMap = new HashMap<>();
            for (int i = 0; i < list.size(); i++) {
                DBModel model = list.get(i);
                int hour = (int) DateUtils.getHourFromLong(model.getTimeInMillis());
                // A record stamped in hour 0 is keyed half an hour earlier: 00:00 becomes 23:30 of
                // the previous day, while 00:45 becomes 00:15.
                if (hour == 0) {
                    mHashMap.put(DateUtils.getLongForMonth(activity, model.getTimeInMillis() - TimeInMillisPerHour / 2), model);
                } else {
                    mHashMap.put(DateUtils.getLongForMonth(activity, list.get(i).getTimeInMillis()), model);

                }
            }
        } else {
            mTvCalorie.setText("--");
            mStepCount.setText("--");
            mTvStepCount.setText("--");
            mTvDistance.setText("--");
            mTargetCount.setText("--");
            mProgressBarHeart.setProgress(0);
        }
        if (mHashMap != null && mHashMap.size() > 0) {
            int step = 0;
            int day = 0;
            int calory = 0;
            int targetCount = 0;
            // HashMap order is unspecified, which does not matter because only sums and counts are
            // taken.
            for (Integer key : mHashMap.keySet()) {
                DBModel model = mHashMap.get(key);
                step += model.getStepCount();
                // A day meets the target when its steps are at least TargetUtils.getTarget, which
                // is read again for every record.
                if (model.getStepCount() >= TargetUtils.getTarget(activity)) {
                    targetCount++;
                }
                calory += model.getCalory();
                day++;

            }

            // Distance is derived from the summed step count.
            double distance = TargetUtils.getDistance(activity, step);
            // Integer division: 10,000 steps over 3 days shows 3333.
            mTvStepCount.setText(String.valueOf(step / day));
            mTvDistance.setText(String.valueOf(distance));
            // calory is an int, so the text always ends in .00; for example, 250 shows "250.00".
            mTvCalorie.setText(String.format("%.2f", calory / 1f));
            mStepCount.setText(String.valueOf(step));
            mTargetCount.setText(String.valueOf(targetCount));
            // Share of days that met the target, rounded: 2 of 3 days is 66.67, shown as 67.
            int percent = Math.round((float) targetCount / (float) day * 100f);
            mProgressBarHeart.setProgress(percent);


        } else {
            mTvCalorie.setText("--");
            mStepCount.setText("--");
            mTvStepCount.setText("--");
            mTvDistance.setText("--");
            mTargetCount.setText("--");
            mProgressBarHeart.setProgress(0);
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        Log.i("wxk", "" + event.getEventType());
        switch (event.getEventType()) {
            case UPDATE_TARGET:
                // Only records the change; the redraw waits for onHiddenChanged.
                mIsUpdata = true;
                break;
        }

    }
}
