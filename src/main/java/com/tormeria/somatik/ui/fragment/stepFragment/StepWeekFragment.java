/*
 * Shows a week of step data: a bar chart, average steps over days with steps, total steps,
 * distance, calories, and the count and percentage of days above the step target. Scrolling the
 * timeline starts a ReadDbTask, which loads records for the chosen time off the main thread. Its
 * onPostExecute stores them in taskModels and calls setData to fill the views. Showing the
 * fragment again after an UPDATE_TARGET event reruns setData on the stored records, while onResume
 * only logs them. View fields are set only between onCreateView and onDestroyView, and the event
 * bus registration spans onCreate to onDestroy.
 */
package com.tormeria.somatik.ui.fragment.stepFragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.utils.ColorTemplate;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lint then treats this class as usable only on API level 24 and above.
 */
@RequiresApi(api = 24)
public class StepWeekFragment extends Fragment {

    @InjectView(R.id.timeline)
    TimelineView mTimeline;
    @InjectView(R.id.chart)
    BarChart mChart;
    @InjectView(R.id.progress_bar_heart)
    RingProgressBar mProgressBarHeart;
    @InjectView(R.id.tv_distance)

    TextView mTvDistance;
    @InjectView(R.id.tv_step_count)
    TextView mTvStepCount;
    @InjectView(R.id.tv_calorie)
    TextView mTvCalorie;
    @InjectView(R.id.step_count)
    TextView mStepCount;
    @InjectView(R.id.target_count)
    TextView mTargetCount;
    private ChartUtils mChartUtils;
    private Context mcontext;
    private Activity activity;
    private List<String> mWeeklist;
    private ReadDbTask mReadDbTask;
    /**
     * Each scroll replaces this with a new task. Earlier tasks keep running, and each one's
     * onPostExecute calls setData in the order the tasks finish.
     */
    private ReadDbTask mReadDbTask1;

    /**
     * A one-colour palette built from a hex string by the charting library's ColorTemplate.rgb.
     */
    public int[] MATERIAL_COLORS = {
            ColorTemplate.rgb("#52a3b5")
    };
    private long i;
    @InjectView(R.id.distance_unit)
    TextView mDistanceUnit;
    public static OverScrollView mOsWeek;
    /**
     * Set by an UPDATE_TARGET event and cleared after onHiddenChanged redraws.
     */
    private boolean mIsUpdata;

    @Override
    public void onAttach(Activity activity) {
        Log.i("wxk", "onAttach");
        super.onAttach(activity);
        this.activity = activity;
        // The same activity is kept both as Context and as Activity; mcontext is used only for the
        // target lookup in setData.
        mcontext = activity;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("wxk", "onPause");

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Pairs with the unregister call in onDestroy, so events arrive even while the view is
        // destroyed.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_step_week, container, false);
        ButterKnife.inject(this, v);
        mOsWeek = (OverScrollView) v.findViewById(R.id.os_week);

        return v;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initTimelineViewDate();
        initText();
        // mChartUtils wraps the injected mChart, so it is created after injection; setData needs
        // it.
        mChartUtils = new ChartUtils(mChart, getActivity(), 1);


    }

    private void initText() {
        Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/number.ttf");
        mTvCalorie.setTypeface(tf);
        mTvStepCount.setTypeface(tf);
        mTvDistance.setTypeface(tf);
        mStepCount.setTypeface(tf);
        mTargetCount.setTypeface(tf);
        String unit = SPUtils.getString(activity, SPUtils.DISTANCE_UNIT);

        if (!unit.equals("mile"))
            mDistanceUnit.setText(getResources().getString(R.string.km_unit));
        else
            mDistanceUnit.setText(getResources().getString(R.string.mile_unit));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i("weeklist", "onHiddenChanged" + hidden);
        if (!hidden && mIsUpdata) {
            // Redraws from the stored records when the fragment is shown after a target change,
            // then clears the flag.
            setData(taskModels);
            mIsUpdata = false;
        }
    }

    private void initTimelineViewDate() {
        // The cast relies on getWeekTimeData returning an ArrayList; each label is logged on its
        // own line.
        weeklist = (ArrayList<String>) DateUtils.getWeekTimeData(getActivity());
        for (String s : weeklist) {
            Log.i("weeklist", s);
        }
        //重新设置滚动条的选中颜色
        mTimeline.setSelectedColor(getResources().getColor(R.color.topbar_step));

        // Mode 1, the week labels, the screen width in pixels and 3.0F configure the timeline; the
        // listener receives the selected time in milliseconds.
        mTimeline.setParameter(1, weeklist, activity.getWindowManager().getDefaultDisplay().getWidth(), 3.0F, new TimelineView.ScrollListener() {

            @Override
            public void scrolllistener(long time) {
                mReadDbTask1 = new ReadDbTask();
                mReadDbTask1.execute(time);
            }
        });

    }

    private ArrayList<String> weeklist;
    /**
     * Set from ReadDbTask's result in onPostExecute and read on the main thread.
     */
    List<DBModel> taskModels;

    private void setData(List<DBModel> list) {
        ArrayList<SleepBean> mSleepBeen = new ArrayList<>();

        // After ButterKnife.reset, mChart is null, so a late task result returns here without
        // touching the views.
        if (mChart == null)
            return;
        mChart.setData(mChartUtils.getDataSet(0, list));
        mChart.animateY(700);
        mChart.invalidate();
        // Null or empty records show dashes and stop here; the ring keeps its previous progress.
        if (list == null || list.size() == 0) {
            mTvStepCount.setText("--");
            mTvDistance.setText("--");
            mTvCalorie.setText("--");
            mStepCount.setText("--");
            mTargetCount.setText("--");
            return;
        }

        HashMap<Integer, DBModel> mHashMap = null;
        if (list != null && list.size() > 0) {
            // Keys records by the bucket from getLongForWeek; a later record with the same key
            // replaces an earlier one.
            mHashMap = new HashMap<>();
            for (int i = 0; i < list.size(); i++) {
                DBModel model = list.get(i);
                int hour = (int) DateUtils.getHourFromLong(model.getTimeInMillis());
                // A record in hour 0 is keyed half an hour earlier: 00:00 becomes 23:30 of the
                // previous day, and 00:45 becomes 00:15.
                if (hour == 0) {
                    mHashMap.put(DateUtils.getLongForWeek(activity, model.getTimeInMillis() - TimeInMillisPerHour / 2), model);
                } else {
                    mHashMap.put(DateUtils.getLongForWeek(activity, list.get(i).getTimeInMillis()), model);

                }

            }
        }

        if (mHashMap != null && mHashMap.size() > 0) {
            int step = 0;
            int index = 0;
            int calory = 0;
            int targetCount = 0;
            for (Integer key : mHashMap.keySet()) {
                DBModel model = mHashMap.get(key);
                step += model.getStepCount();
                // Only counts strictly above the target qualify, so a day exactly on target is not
                // counted.
                if (model.getStepCount() > TargetUtils.getTarget(mcontext)) {
                    targetCount++;
                }
                // index counts only records with steps, so zero-step days are left out of the
                // average and the percentage. For example, 9,000 steps over 3 records, one of them
                // 0, averages 4500.
                if (model.getStepCount() > 0) {
                    index++;
                }
                calory += model.getCalory();

            }

            double distance = TargetUtils.getDistance(activity, step);
            // With no stepping days, the average text keeps its previous value.
            if (index != 0)
                mTvStepCount.setText(String.valueOf((step / index)));
            mStepCount.setText(String.valueOf(step / 1));
            mTvDistance.setText(String.valueOf(distance));
            mTvCalorie.setText(String.format("%.2f", calory / 1f));
            // targetCount over stepping days, rounded: 1 of 2 gives 50.
            int percent = Math.round((float) targetCount / (float) index * 100f);
            mProgressBarHeart.setProgress(percent);
            mTargetCount.setText(targetCount + "");

        } else {
            mTvStepCount.setText("--");
            mTvDistance.setText("--");
            mTvCalorie.setText("--");
            mStepCount.setText("--");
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

    @Override
    public void onResume() {
        Log.i("wxk", "eeeeeeeee");

        super.onResume();
        // Only logs the stored records; nothing is redrawn here.
        if (taskModels != null && taskModels.size() > 0) {
            for (DBModel model : taskModels) {
                Log.i("wxk", model.toString());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        // A ReadDbTask that finishes after this point still calls setData, which returns at its
        // mChart check.
        mOsWeek = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private class ReadDbTask extends AsyncTask<Long, Void, Void> {
        private List<DBModel> result;

        @Override
        protected Void doInBackground(Long... params) {
            // Mode 1 queries stepCount records for the scrolled time on a worker thread;
            // onPostExecute reads result on the main thread.
            result = DataUtilsManager.getDateOnDay(params[0], "stepCount", 1);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            taskModels = result;
            setData(taskModels);
            super.onPostExecute(aVoid);
        }
    }

    /**
     * One hour in milliseconds, 3,600,000. setData subtracts half of it from records stamped in
     * hour 0.
     */
    private static long TimeInMillisPerHour = 1000 * 60 * 60;
}
