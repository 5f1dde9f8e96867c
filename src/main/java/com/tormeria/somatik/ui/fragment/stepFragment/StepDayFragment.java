/*
 * Shows one day of step data. A timeline picks the day, a background task loads that day's
 * records, and setData fills a bar chart, the step, calorie and distance figures, an animated goal
 * bar and a detail list. Each timeline move, and each return from the goal editor, cancels the
 * running ReadDbTask and starts a new one; its onPostExecute stores the records in models and the
 * day in mTempTime before drawing. A target change arriving on the EventBus only sets mIsUpdata,
 * and the redraw from those cached fields happens when the fragment is next shown. The progress
 * bar moves through handler, which steps the shared counter i toward mProcess.
 */
package com.tormeria.somatik.ui.fragment.stepFragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.tormeria.somatik.AppApplication;
import com.tormeria.somatik.R;
import com.tormeria.somatik.adapter.MyStepAdapter;
import com.tormeria.somatik.bean.SleepBean;
import com.tormeria.somatik.manager.DataUtilsManager;
import com.tormeria.somatik.model.DBModel;
import com.tormeria.somatik.model.StepAndSleepModel;
import com.tormeria.somatik.model.event.BaseEvent;
import com.tormeria.somatik.ui.activity.user.PersonalTargetActivity;
import com.tormeria.somatik.ui.view.HorizontalProgressBarView;
import com.tormeria.somatik.ui.view.TimelineView;
import com.tormeria.somatik.ui.widge.OverScrollView;
import com.tormeria.somatik.util.ChartUtils;
import com.tormeria.somatik.util.DateUtils;
import com.tormeria.somatik.util.SPUtils;
import com.tormeria.somatik.util.TargetUtils;
import com.tormeria.somatik.view.MyListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class StepDayFragment extends Fragment
{

    @InjectView(R.id.timeline)
    TimelineView timeline;
    @InjectView(R.id.chart)
    BarChart chart;
    @InjectView(R.id.tv_calorie)
    TextView mTvCalorie;
    @InjectView(R.id.tv_step_count)
    TextView mTvStepCount;
    @InjectView(R.id.tv_distance)
    TextView mTvDistance;
    @InjectView(R.id.horizontalProgressBar)
    HorizontalProgressBarView mHorizontalProgressBar;
    @InjectView(R.id.lv_step_detail)
    MyListView mLvStepDetail;
    @InjectView(R.id.imageView)
    ImageView mImageView;
    @InjectView(R.id.iv_edit)
    ImageView mIvEdit;
    @InjectView(R.id.textView)
    TextView mTextView;
    @InjectView(R.id.detail_step)
    TextView mDetailStep;
    @InjectView(R.id.distance_unit)
    TextView mDistanceUnit;
    /**
     * Static, so it points at the scroll view of the most recently created instance until that
     * view is destroyed.
     */
    public static OverScrollView mOs;
    private List<SleepBean> list;
    private Activity activity;
    private ArrayList<String> daylist;
    private SimpleDateFormat format;
    private ChartUtils mChartUtils;
    private XAxis xLabels;
    private String mAddress;
    /**
     * Day of the last completed read, written by ReadDbTask and reused with models for the redraw
     * in onHiddenChanged.
     */
    private Long mTempTime;
    /**
     * Records of the last completed read, set at the end of ReadDbTask.onPostExecute.
     */
    private List<DBModel> models;
    /**
     * Day last chosen on the timeline; onActivityResult reloads it after the goal editor returns.
     */
    private long mPickedDay;
    private MyStepAdapter mMAdapter;

    public StepDayFragment ()
    {
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Progress value the animation has reached. It is not reset between days, so each new
     * animation starts from the last value reached.
     */
    private int i = 0;


    @Nullable
    @Override
    public View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_step_day, container, false);
        // Fills the annotated view fields; the matching ButterKnife.reset in onDestroyView clears
        // them.
        ButterKnife.inject(this, view);
        mOs = view.findViewById(R.id.os);
        return view;
    }

    @Override
    public void onResume ()
    {
        super.onResume();
    }

    @Override
    public void onDestroy ()
    {
        super.onDestroy();
        // Paired with the register call in onCreate, so events are received for the fragment's
        // whole life, including while its view is destroyed.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onCreate (@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated (View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initTf();
        initView();
        initTimelineViewDate();
        // setData needs mChartUtils. Read results reach setData only through onPostExecute, which
        // runs later on the main thread, after this method has returned, so creating it last still
        // comes before any drawing.
        mChartUtils = new ChartUtils(chart, activity, 0);
    }

    Typeface typeface;

    private void initTf ()
    {
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/number.ttf");
        mTvCalorie.setTypeface(typeface);
        mTvStepCount.setTypeface(typeface);
        mTvDistance.setTypeface(typeface);
        //判断距离单位变量显示
        if (!SPUtils.getString(activity, SPUtils.DISTANCE_UNIT).equals("mile"))
        {
            // Reached for every stored unit except exactly "mile", so kilometres is the default.
            mDistanceUnit.setText(getResources().getString(R.string.km_unit));
        }else
            {
                mDistanceUnit.setText(getResources().getString(R.string.mile_unit));
            }
    }

    @Override
    public void onAttach (Activity activity)
    {
        super.onAttach(activity);
        this.activity = activity;
    }

    private void initView ()
    {
        // Device address that ReadDbTask.onPostExecute uses to filter today's stored rows.
        mAddress = SPUtils.getString(activity, SPUtils.DEVICE_ADDRESS_GET_DATA);
        mIvEdit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick (View v)
            {
                Intent intent = new Intent(activity, PersonalTargetActivity.class);
                intent.putExtra("EXTRA_FALG", STEP_DAY);
                // Request code 0 is the value onActivityResult checks before reloading the picked
                // day; STEP_DAY (1) is sent as the flag extra.
                startActivityForResult(intent, 0);
            }
        });
        // Progress is a whole percentage of the daily target, which setData computes into
        // mProcess.
        mHorizontalProgressBar.setMax(100);
        mHorizontalProgressBar.setBlue(true);
        mHorizontalProgressBar.addFloatView(activity, 0.2f, 0.3f, R.drawable.person_step);
        mHorizontalProgressBar.setStepCount(TargetUtils.getTarget(activity));

        // Starts empty; the timeline listener and onActivityResult clear it, and setData fills it.
        mMAdapter = new MyStepAdapter(getActivity(), new ArrayList<DBModel>());
        mLvStepDetail.setAdapter(mMAdapter);

        mLvStepDetail.setFocusable(false);
    }


    @Override
    public void onDestroyView ()
    {
        super.onDestroyView();
        // A cancelled AsyncTask does not run onPostExecute. Without this, setData could run on
        // views that ButterKnife.reset clears just below.
        mReadDbTask.cancel(true);
        // Clears the static field only while it still points at this instance's scroll view, so a
        // reference held for a newer instance is kept.
        if (getView() != null && mOs == getView().findViewById(R.id.os))
        {
            mOs = null;
        }
        ButterKnife.reset(this);
    }

    private int mProcess = 0;
    private boolean mIsUpdata;

    @Override
    public void onHiddenChanged (boolean hidden)
    {
        super.onHiddenChanged(hidden);
        Log.i("weeklist", "onHiddenChanged" + hidden);
        if (!hidden)
        {
            // mIsUpdata is set by the UPDATE_TARGET event. The redraw reuses the cached models and
            // mTempTime, so the goal bar picks up the new target without a fresh read.
            if (mIsUpdata)
            {
                if (models != null && mTempTime != null)
                {
                    setData(models, mTempTime);
                }
                // Cleared even when nothing was cached, since setData reads the current target on
                // every later read anyway.
                mIsUpdata = false;
            }

        }
    }


    // Steps the progress bar one unit every 25 ms towards mProcess
    Handler handler = new Handler()
    {
        public void handleMessage (Message msg)
        {
            // Messages can still arrive after onDestroyView has nulled the bound views.
            if (mHorizontalProgressBar == null)
            {
                return;
            }
            // msg.what carries the value to draw and i the next one. Going up from i = 0 to
            // mProcess = 3, it draws 0, 0, 1 and 2, then sets 3 directly once i equals 3. Going
            // down from i = 3 to mProcess = 1, it draws 3, 3 and 2, then sets 1.
            mHorizontalProgressBar.setProgress(msg.what);
            if (i < mProcess)
                handler.sendEmptyMessageDelayed(i++, 25);
            else if (i > mProcess)
                handler.sendEmptyMessageDelayed(i--, 25);
            else
                mHorizontalProgressBar.setProgress(i);
        }
    };

    private int STEP_DAY = 1;

    private void initTimelineViewDate ()
    {
        // The cast throws ClassCastException unless DateUtils returns an ArrayList.
        daylist = (ArrayList<String>) DateUtils.getDayTimeData(getActivity());
        timeline.setSelectedColor(getResources().getColor(R.color.topbar_step));
        timeline.setParameter(0, daylist, activity.getWindowManager().getDefaultDisplay().getWidth(), 5f, new TimelineView.ScrollListener()
        {
            @Override
            public void scrolllistener (long params)
            {
                // Each timeline move clears the list and starts a fresh read; the previous read is
                // cancelled, so mReadDbTask holds the only task still to finish.
                if (mMAdapter != null)
                {
                    mMAdapter.clear();
                }
                // Kept so onActivityResult can reload the same day.
                mPickedDay = params;
                if (mReadDbTask != null)
                {
                    mReadDbTask.cancel(true);
                }
                mReadDbTask = new StepDayFragment.ReadDbTask();
                mReadDbTask.execute(params);
            }
        });
    }

    private ReadDbTask mReadDbTask;

    private void setData (final List<DBModel> weeklist, Long params)
    {
        Log.i("wxk", "回来了");
        // Hidden first and shown again only for a non-empty list, so the heading follows the list
        // being drawn; this overrides the visibility onPostExecute set just before.
        mDetailStep.setVisibility(View.GONE);
        // The chart is redrawn for an empty list too.
        chart.setData(mChartUtils.getDataSet(0, weeklist));
        chart.animateY(700);
        chart.invalidate();
        if (weeklist.size() != 0)
        {
            mDetailStep.setVisibility(View.VISIBLE);
            Log.i("wxk", "不是空");
            int sumStep = (int) weeklist.get(weeklist.size() - 1).getStepCount();
            float step_distance = (float) AppApplication.step_distance;
            int maxStep = 0;
            int maxCalory = 0;
            // Takes the largest step count and the largest calorie value among the entries instead
            // of summing them. Each maximum is tracked separately, so the two may come from
            // different entries.
            for (DBModel model : weeklist)
            {
                if (maxStep <= model.getStepCount())
                {
                    maxStep = model.getStepCount();
                }
                if (maxCalory<=model.getCalory() ){
                    maxCalory=model.getCalory();
                }
                Log.i("mdelesss", model.toString());
            }
            double distance= TargetUtils.getDistance( activity,maxStep);
            mTvDistance.setText(distance + "");
            Log.i("wwwwww", SPUtils.getString(activity, SPUtils.DISTANCE_UNIT));
            mTvCalorie.setText(String.valueOf(maxCalory));
            mTvStepCount.setText(maxStep + "");
            // Float division, then rounding to a whole percent: 4321 steps against a 10000 target
            // gives 43.21, stored as 43.
            mProcess = Math.round((float) maxStep / TargetUtils.getTarget(activity) * 100);
            // A day with steps that rounds to 0 percent, such as 40 of 10000, becomes 1 so the bar
            // still moves.
            if (mProcess == 0 && maxStep != 0)
            {
                mProcess = 1;
            }
            mHorizontalProgressBar.setStepCount(TargetUtils.getTarget(activity));
            // Starts the animation from the currently shown value i; if i already equals the new
            // percentage, the bar is set directly.
            if (mProcess != i)
                handler.sendEmptyMessageDelayed(i, 0);
            else
                mHorizontalProgressBar.setProgress(i);
            List<DBModel> model = ChartUtils.getModel(weeklist);
            Collections.reverse(model);
            mMAdapter.addAll(model);
        } else
        {
            Log.i("wxk", "空");
            mDetailStep.setVisibility(View.GONE);

            mMAdapter.clear();
            // Set without animation. i keeps its old value, so the next non-empty day animates
            // from there.
            mHorizontalProgressBar.setProgress(0);
            mTvCalorie.setText("0");
            mTvStepCount.setText("0");
            mTvDistance.setText("0");
        }
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 0 equals Activity.RESULT_CANCELED, so the reload also runs when the editor
        // closes without setting a result.
        if (requestCode == 0 && resultCode == 0)
        {
            // Cleared before the new read because setData appends rows to the adapter.
            mMAdapter.clear();
            if (mReadDbTask != null)
            {
                mReadDbTask.cancel(true);
            }
            mReadDbTask = new StepDayFragment.ReadDbTask();
            mReadDbTask.execute(mPickedDay);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread (BaseEvent event)
    {
        switch (event.getEventType())
        {
            case UPDATE_TARGET:
                Log.i("wxk", "" + event.getEventType());
                // Only marks the data stale; the redraw waits for onHiddenChanged(false), so a
                // hidden fragment draws nothing.
                mIsUpdata = true;
                break;
        }

    }

    /**
     * Loads the picked day's records off the main thread and draws them in onPostExecute. Its own
     * models field shadows the fragment's until it is published at the end.
     */
    private class ReadDbTask extends AsyncTask<Long, Integer, Integer>
    {
        List<DBModel> models = null;

        @Override
        protected Integer doInBackground (Long... params)
        {
            Log.i("params", params[0] + "");
            // Runs on a worker thread; the result stays in the task's field until onPostExecute
            // hands it over.
            models = DataUtilsManager.getDateOnDay(params[0], "stepCount",0);
            for (DBModel model : models)
            {
                Log.i("model", "" + model.toString());
            }
            // Written here on the worker thread, then read on the main thread in onPostExecute and
            // onHiddenChanged.
            mTempTime = params[0];
            return 0;
        }

        @Override
        protected void onPostExecute (Integer s)
        {
            // Selects this device's rows with non-zero steps for the current date, not the picked
            // day, from one to twenty-five hours after its start, newest first. 60 * 60 * 1000 *
            // 25 is 90,000,000, within int range.
            List<StepAndSleepModel> dbModels =
                    LitePal.select("stepCount", "timeInMillis","calory")
                            .where("macAddress = ? and timeInMillis between ? and ?  and stepCount!=0", mAddress, (String.valueOf(DateUtils.getStartTimeStampOfDay(new Date()) + 60 * 60 * 1000)), String.valueOf(DateUtils.getStartTimeStampOfDay(new Date()) + 60 * 60 * 1000 * 25)).order("timeInMillis desc").find(StepAndSleepModel.class);
            if (dbModels != null && dbModels.size() != 0)
            {
                mDetailStep.setVisibility(View.VISIBLE);
                // Applies only when the newest row is from today, the picked day is today, and
                // that row is no later than the start of today plus 24 hours. The row is then
                // appended one hour later: a row at start + 14 h is added at start + 15 h.
                if (DateUtils.isToday(dbModels.get(0).getTimeInMillis()) && DateUtils.isToday(mTempTime) && dbModels.get(0).getTimeInMillis() <= DateUtils.getStartTimeStampOfDay(new Date()) + 60 * 60 * 1000 * 24)
                {
                    DBModel model = new DBModel();
                    model.setStepCount(dbModels.get(0).getStepCount());
                    model.setTimeInMillis(dbModels.get(0).getTimeInMillis() + 60 * 60 * 1000);
                    model.setCalory(dbModels.get(0).getCalory());
                    models.add(model);
                }

            } else
            {
                mDetailStep.setVisibility(View.GONE);
            }

            // Published so onHiddenChanged can redraw the same data after a target change.
            StepDayFragment.this.models = models;
            setData(models, mTempTime);
            super.onPostExecute(s);
        }
    }
}
