/*
 * Shows one night of sleep for a date picked on a scrollable timeline: total, light and deep sleep
 * in hours and minutes, the number of awake segments, a rating, a segment chart and a list. Each
 * timeline scroll stores the chosen time and, through a handler message debounced by 300 ms,
 * starts a background task. That task queries the stored sleep records of the paired band and
 * turns them into chart segments. When it finishes on the main thread, it stores the segments in
 * listAll, fills the totals and the list in updateUI, and hands the same list to the chart. The
 * chart's tap callback then reads listAll by index to show one segment's details.
 */
package com.tormeria.somatik.ui.fragment.sleepfragment;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tormeria.somatik.R;
import com.tormeria.somatik.adapter.MySleepAdapter;
import com.tormeria.somatik.bean.SleepChartModel;
import com.tormeria.somatik.bean.SleepModel;
import com.tormeria.somatik.manager.DataUtilsManager;
import com.tormeria.somatik.ui.view.SleepdeailView;
import com.tormeria.somatik.ui.view.TimelineView;
import com.tormeria.somatik.ui.widge.OverScrollView;
import com.tormeria.somatik.util.DateUtils;
import com.tormeria.somatik.util.SPUtils;
import com.tormeria.somatik.util.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class SleepDayFragment extends Fragment {
    @InjectView(R.id.sleep_data1)
    TextView sleep_data1;
    @InjectView(R.id.sleep_data2)
    TextView sleep_data2;
    @InjectView(R.id.sleep_wake_data1)
    TextView sleep_wake_data1;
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
    @InjectView(R.id.sleepdeailView)
    SleepdeailView sleepdeailView;
    @InjectView(R.id.listView_sleep)
    ListView listViewSleep;

    @InjectView(R.id.sleep_detail)
    TextView sleepDetail;
    @InjectView(R.id.sleep_day_detail)
    TextView sleepDayDetail;
    @InjectView(R.id.sleep_evaluate)
    TextView mSleepEvaluate;

    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Holds the query in flight. It is replaced on each debounced scroll and cancelled in
     * onDestroy, so a stale task does not deliver results.
     */
    private ReadDbTask mReadDbTask;

    /**
     * Set in onAttach and used for resources, assets and preferences, including on the background
     * thread in doInBackground.
     */
    private Context mContext;

    /**
     * Message code for the debounced load; removing messages with this code is what drops a
     * pending load.
     */
    private static final int DOWNLOAD_SLEEP_DATA = 1;

    private MySleepAdapter mMAdapter;

    private ArrayList<String> daylist;


    /**
     * Static, so it refers to the scroll view of the most recently created view of any instance
     * until that view is destroyed.
     */
    public static OverScrollView osSleepDay;
    /**
     * Last time chosen on the timeline. The scroll listener writes it and the delayed message
     * reads it, so the load uses the latest scroll position.
     */
    private long timeInMillis;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sleep_day,null);
        ButterKnife.inject(this, view);
        // Published to other code through the static field; onDestroyView clears it only if it
        // still points into this fragment's view.
        osSleepDay = (OverScrollView) view.findViewById(R.id.os_sleep_day);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The timeline listener is registered first, but any load it schedules runs through the
        // handler after this method returns. By then initview has created the adapter that
        // updateUI clears.
        initTimelineViewDate();
        setnumber();
        initview();
    }

    private void initview() {
        mMAdapter = new MySleepAdapter(getActivity(),
                new ArrayList<SleepChartModel>());
        listViewSleep.setAdapter(mMAdapter);
        // The list is neither focusable nor enabled, so it only displays rows and does not take
        // focus or respond to item touches.
        listViewSleep.setFocusable(false);
        listViewSleep.setEnabled(false);
        sleepdeailView.setSleepdeailViewCallBack(new SleepdeailView.SleepdeailViewCallBack() {
            @Override
            public void getItem(int i) {
                // The index comes from the chart and must be valid for listAll, which the chart
                // received in onPostExecute; listAll stays null until the first load finishes.
                SleepChartModel sleepChartModel = listAll.get(i);
                int sleepstatus = sleepChartModel.getType();
                long sleephour = sleepChartModel.getDuration();
                long startTime = sleepChartModel.getStartTime();
                long endTime = sleepChartModel.getEndTime();
                String wake = mContext.getResources().getString(R.string.sleep_wake);
                String light = mContext.getResources().getString(R.string.sleep_light);
                String deep = mContext.getResources().getString(R.string.sleep_deep);
                String min =  mContext.getResources().getString(R.string.step_min);
                // 0 = awake, 1 = light sleep, 2 = deep sleep
                switch (sleepstatus){
                    case 0:
                        // Text is the label, then start~end as HH:mm, then the duration with the
                        // minute unit. For example, a light segment from 23:10 to 23:40 lasting 30
                        // minutes reads label + "  23:10~23:40  30" + unit. A type other than 0 to
                        // 2 leaves the previous text in place.
                        sleepDayDetail.setText(wake+"  "+ DateUtils.formatTime(startTime,"HH:mm")+"~"+DateUtils.formatTime(endTime,"HH:mm")+"  "+sleephour+min);
                        sleepDayDetail.setTextColor(mContext.getResources().getColor(R.color.topbar_tired));
                        break;
                    case 1:
                        sleepDayDetail.setText(light+"  "+DateUtils.formatTime(startTime,"HH:mm")+"~"+DateUtils.formatTime(endTime,"HH:mm")+"  "+sleephour+min);
                        sleepDayDetail.setTextColor(mContext.getResources().getColor(R.color.sleep_light));
                        break;
                    case 2:
                        sleepDayDetail.setText(deep+"  "+DateUtils.formatTime(startTime,"HH:mm")+"~"+DateUtils.formatTime(endTime,"HH:mm")+"  "+sleephour+min);
                        sleepDayDetail.setTextColor(mContext.getResources().getColor(R.color.sleep_deep));

                        break;
                }
            }
        });

    }

    /**
     * Needs mContext from onAttach and the injected views, so it must run after both.
     */
    private void setnumber() {
        AssetManager mgr = mContext.getAssets();//得到AssetManager
        Typeface tf = Typeface.createFromAsset(mgr, "fonts/number.ttf");//根据路径得到Typeface
        sleep_data1.setTypeface(tf);
        sleep_data2.setTypeface(tf);
        sleep_wake_data1.setTypeface(tf);
        sleep_light_data1.setTypeface(tf);
        sleep_light_data2.setTypeface(tf);
        sleep_deep_data1.setTypeface(tf);
        sleep_deep_data2.setTypeface(tf);
    }

    private void initTimelineViewDate() {

        daylist = (ArrayList<String>) DateUtils.getDayTimeData(mContext);

        daylist = (ArrayList<String>) DateUtils.getDayTimeData(mContext);

        int screenWidthPix = ScreenUtils.getDeviceInfo(mContext)[0];
        timelineView.setSelectedColor(R.color.topbar_sleep);
        // The listener debounces: each call drops any pending load and schedules a new one 300 ms
        // later. Scrolls at 0, 100 and 250 ms therefore trigger a single query at 550 ms, using
        // the last time passed in.
        timelineView.setParameter(0, daylist, screenWidthPix, 5, new TimelineView.ScrollListener() {
            @Override
            public void scrolllistener(long time) {
                // Clears the segment detail at once, because it describes a segment of the night
                // being left.
                sleepDayDetail.setText("");
                timeInMillis = time;
                Log.i("zgy","sleepdayfragment:"+ DateUtils.formatTime(time, "yyyy-MM-dd HH:mm:ss"));
                mHandler.removeMessages(DOWNLOAD_SLEEP_DATA);
                mHandler.sendEmptyMessageDelayed(DOWNLOAD_SLEEP_DATA, 300);
            }
        });
    }

    @Override
    public void onDestroyView() {
        View view = getView();
        // Compared by identity, so destroying an older instance does not clear the field that a
        // newer instance set.
        if (view != null && osSleepDay == view.findViewById(R.id.os_sleep_day)) {
            osSleepDay = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending load and cancels the running task. A cancelled AsyncTask does not
        // reach onPostExecute, so nothing writes to the views after reset nulls them below.
        mHandler.removeMessages(DOWNLOAD_SLEEP_DATA);
        if (mReadDbTask != null) {
            mReadDbTask.cancel(true);
        }
        ButterKnife.reset(this);
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; handleMessage starts the
     * task from that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DOWNLOAD_SLEEP_DATA) {
                // The previous task is cancelled before a new one starts, so an older, slower
                // query cannot overwrite the result for the newer date.
                if (mReadDbTask != null) {
                    mReadDbTask.cancel(true);
                }
                mReadDbTask = new ReadDbTask();
                mReadDbTask.execute(timeInMillis);
                Log.i("zst", "execute(i)" + timeInMillis);
            }
        }
    };

    /**
     * Set in onPostExecute and read there and in the segment callback; if the
     * query returns null, the previous value is kept.
     */
    List<SleepChartModel> listAll = null;

    private class ReadDbTask extends AsyncTask<Long, Integer, Integer> {
        List<SleepModel> TodayModel = null;
        /**
         * Starts as the current listAll, which is how a null query result leads onPostExecute to
         * reassign the old list and redraw it.
         */
        List<SleepChartModel> mResult = listAll;

        @Override
        protected Integer doInBackground(Long... params) {
            //获得设备的硬件地址
            String deviceAddress = SPUtils.getString(mContext, SPUtils.DEVICE_ADDRESS_GET_DATA);
            Log.i("zgy","address:"+deviceAddress);

            // The query window runs from 3 hours before to 9 hours after the chosen time (10800000
            // and 32400000 ms). For a chosen time of 00:00 it covers 21:00 of the previous day to
            // 09:00. Records whose sleep_time is 0 are excluded, and the newest start comes first.
            String start = String.valueOf(params[0] - 10800000);
            String end = String.valueOf(params[0] + 32400000L);
            List<SleepModel> sleepModels = LitePal.
                    where("bandAddress = ? and startTimeInMillis between ? and ?  and sleep_time!=0", deviceAddress,
                            start,
                            end).order("startTimeInMillis desc")
                    .find(SleepModel.class);

            if (sleepModels != null) {

                for (SleepModel sleepModel : sleepModels){
                    Log.i("zgy","SleepModel  "+sleepModel.toString());
                }
                List<SleepModel> tmp = new ArrayList<>();
                TodayModel = tmp;
                // Keeps the records whose start lies in the same inclusive window, in query order,
                // before converting them to segments.
                for (int i = 0; i < sleepModels.size(); i++) {
                    long startTimeInmillis = sleepModels.get(i).getStartTimeInMillis();
                    if ((params[0] - 10800000L <= startTimeInmillis && startTimeInmillis <= params[0] + 32400000L)) {
                        TodayModel.add(sleepModels.get(i));
                    }
                }

                mResult = DataUtilsManager.handleSleepData(TodayModel);
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            // listAll is set before the chart gets the list, so the chart's tap callback indexes
            // the same list the chart draws.
            listAll = mResult;
            updateUI(listAll);
            sleepdeailView.setListAll(listAll);

            for (SleepChartModel sleepChartModel : listAll){
                Log.i("zgy",sleepChartModel.toString());
            }
            super.onPostExecute(integer);

        }
    }

    /**
     * 更新UI
     *
     * @param listAll
     */
    private void updateUI(List<SleepChartModel> listAll) {
        Log.i("zgy","updateUI");
        // The adapter is cleared on every call, so an empty result also empties the list.
        mMAdapter.clear();
        if (listAll == null || listAll.size() < 1) {
            // sleepDetail is null after ButterKnife.reset, so a late call after the views are
            // released returns without touching them.
            if (sleepDetail == null) {
                return;
            } else {
                sleepDetail.setVisibility(View.GONE);
                sleep_data1.setText("0");
                sleep_data2.setText("0");
                sleep_wake_data1.setText("0");
                sleep_light_data1.setText("0");
                sleep_light_data2.setText("0");
                sleep_deep_data1.setText("0");
                sleep_deep_data2.setText("0");
                sleepDayDetail.setText("");
                mSleepEvaluate.setText("--");
            }
        } else {

            if (sleepDetail == null) {
                return;
            }
            mMAdapter.addAll(listAll);
            sleepDetail.setVisibility(View.VISIBLE);
            long totalhour = 0;
            long light = 0;
            long deep = 0;
            int wake = 0;

            // Durations are in minutes. Light (type 1) and deep (type 2) segments add to the
            // total, while awake (type 0) segments are counted rather than timed. For example,
            // light 250 and deep 110 give a total of 360, shown as 6 and 0.
            for (SleepChartModel sleepChartModel : listAll) {
                Log.i("zst", sleepChartModel.toString());
                if (sleepChartModel.getType() == 1
                        || sleepChartModel.getType() == 2) {
                    totalhour += sleepChartModel.getDuration();
                    if (sleepChartModel.getType() == 1) {
                        light += sleepChartModel.getDuration();
                    }
                    if (sleepChartModel.getType() == 2) {
                        deep += sleepChartModel.getDuration();
                    }
                } else if (sleepChartModel.getType() == 0) {
                    wake++;
                }
            }
            Log.i("zgy",totalhour+"|"+light+"|"+deep);

            // A nonzero stored sleep_time preference replaces the computed total, and light
            // becomes the total minus deep. With 400 stored and deep 110, light becomes 290 and
            // the total shows as 6 and 40.
            long sleep_data = SPUtils.getLong(mContext,"sleep_time",0);
            if (sleep_data != 0){
                totalhour = sleep_data;
                light = totalhour - deep;
            }
            // The int cast applies before the division, so the values show as whole hours and the
            // remaining minutes.
            sleep_data1.setText(String.valueOf((int)totalhour / 60));
            sleep_data2.setText(String.valueOf((int)totalhour % 60));

            mSleepEvaluate.setText(setEvaluate(totalhour,light,deep));

            sleep_wake_data1.setText(wake + "");
            sleep_light_data1.setText(String.valueOf((int)light / 60));
            sleep_light_data2.setText(String.valueOf((int)light % 60));
            sleep_deep_data1.setText(String.valueOf((int)deep / 60));
            sleep_deep_data2.setText(String.valueOf((int)deep % 60));


        }
    }

    /**
     * Rates the night from minute totals. Over 600 gives sleep_good and at most 360 gives
     * sleep_not_good, whatever the mix. Between those, the deep-to-light ratio decides: above 0.25
     * sleep_good, above 0.20 sleep_little_good, above 0.15 sleep_normal, otherwise sleep_not_good.
     * For example, total 480 with light 380 and deep 100 gives a ratio of 0.263, so sleep_good.
     * With no light sleep the result is sleep_normal.
     */
    private String setEvaluate(long totalhour, long light, long deep) {
        if (light!=0){
            float rate = (float)deep/light;
            if (totalhour > 10 * 60) {
                return getString(R.string.sleep_good);
            }else if (totalhour <= 6 * 60){
                return getString(R.string.sleep_not_good);
            }else if (rate > 0.25){
                return getString(R.string.sleep_good);
            }else if (rate > 0.20){
                return getString(R.string.sleep_little_good);
            }else if (rate > 0.15){
                return getString(R.string.sleep_normal);
            }else if (rate<= 0.15){
                return getString(R.string.sleep_not_good);
            }
        }
        return getString(R.string.sleep_normal);
    }
}
