/*
 * Shows a one-week health summary of steps, sleep, heart rate, blood oxygen and tiredness, and
 * combines them into one score. Choosing a week in the TimeClickView computes Monday-to-Sunday
 * bounds and starts two background tasks. ReadDbTask loads step and sleep data for setStepData and
 * updateSleepUI, and QueryTask loads heart-rate records for setHr, setbo and setTiredProgress.
 * These methods share scoreHealth and mEvaluate: setStepData resets both, each later method adds
 * its part, and setTiredProgress ends with setScore, which writes the evaluation text and animates
 * the score through the Handler. The score shown is whatever has been added by the time setScore
 * runs.
 */
package com.tormeria.somatik.ui.activity.health;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tormeria.somatik.AppApplication;
import com.tormeria.somatik.R;
import com.tormeria.somatik.bean.SleepWeekModel;
import com.tormeria.somatik.manager.DataUtilsManager;
import com.tormeria.somatik.model.DBModel;
import com.tormeria.somatik.ui.BaseActivity;
import com.tormeria.somatik.ui.view.HealthWeeklyView;
import com.tormeria.somatik.ui.view.PercentProgressView;
import com.tormeria.somatik.ui.view.ProgressColorValueView;
import com.tormeria.somatik.ui.view.SweepGradientCircleProgressBar;
import com.tormeria.somatik.ui.view.TimeClickView;
import com.tormeria.somatik.ui.view.xlistview.ScrollableLayout;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.util.DateUtils;
import com.tormeria.somatik.util.SPUtils;
import com.tormeria.somatik.util.ShareUtils;
import com.tormeria.somatik.util.TargetUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.litepal.LitePal;

/**
 * Its injected view fields are package-visible so HealthWeekly10Activity$$ViewInjector can assign
 * them directly.
 */
public class HealthWeekly10Activity extends BaseActivity {

    private static final String TAG = HealthWeekly10Activity.class.getSimpleName();
    /**
     * One hour in milliseconds, 3,600,000. setStepData uses half of it to move records stamped in
     * hour 0 back by 30 minutes.
     */
    private static long TimeInMillisPerHour = 1000 * 60 * 60;
    @InjectView(R.id.tv_total_step_count)
    TextView mTvTotalStepCount;
    @InjectView(R.id.tv_average_step_count)
    TextView mTvAverageStepCountValue;
    @InjectView(R.id.tv_week_calorie)
    TextView mTvWeekCalorieValue;
    @InjectView(R.id.tv_week_mileage)
    TextView mTvWeekMileage;
    @InjectView(R.id.pb_sleep)
    PercentProgressView mPbSleep;
    @InjectView(R.id.tv_sleep_hour)
    TextView mTvSleepHour;
    @InjectView(R.id.tv_sleep_min)
    TextView mTvSleepMin;
    @InjectView(R.id.tv_deep_sleep_hour)
    TextView mTvDeepSleepHour;
    @InjectView(R.id.tv_deep_sleep_min)
    TextView mTvDeepSleepMin;
    @InjectView(R.id.tv_light_sleep_hour)
    TextView mTvLightSleepHour;
    @InjectView(R.id.tv_light_sleep_min)
    TextView mTvLightSleepMin;
    @InjectView(R.id.tv_average_hr_value)
    TextView mTvAverageHrValue;
    @InjectView(R.id.tv_highest_hr_value)
    TextView mTvHighestHrValue;
    @InjectView(R.id.tv_lowest_hr_value)
    TextView mTvLowestHrValue;
    @InjectView(R.id.tv_average_bo_value)
    TextView mTvAverageBoValue;
    @InjectView(R.id.tv_highest_bo_value)
    TextView mTvHighestBoValue;
    @InjectView(R.id.tv_lowest_bo_value)
    TextView mTvLowestBoValue;
    @InjectView(R.id.progressColorValueView)
    ProgressColorValueView progressColorValueView;
    @InjectView(R.id.tv_tired_value)
    TextView mTvTiredValue;
    @InjectView(R.id.cv)
    SweepGradientCircleProgressBar mCv;
    @InjectView(R.id.tv_day_count)
    TextView mTvDayCount;
    @InjectView(R.id.pg_week)
    SweepGradientCircleProgressBar mPgWeek;
    @InjectView(R.id.score_health)
    TextView mScoreHealth;
    @InjectView(R.id.no_data_hr)
    TextView mNoDataHr;
    @InjectView(R.id.no_data_bo)
    TextView mNoDataBo;
    @InjectView(R.id.tv_average_wakeup_value)
    TextView mTvAverageWakeupValue;
    @InjectView(R.id.sc)
    ScrollableLayout mSc;
    @InjectView(R.id.sv)
    ScrollView mSv;
    /**
     * Running health score built from five parts: up to 18 each for steps, sleep and blood oxygen,
     * up to 10 for heart rate and below 10 for tiredness. Heart rate and tiredness can also
     * subtract when their values are far out of range.
     */
    private int scoreHealth = 0;
    /**
     * Evaluation text shown in mHealthDetail. setStepData replaces it, and later parts append
     * resource strings to it.
     */
    private String mEvaluate;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
    private TextView mHealthDetail;
    private float mTop;
    @InjectView(R.id.chart_hr)
    HealthWeeklyView chart_hr;
    @InjectView(R.id.chart_bo)
    HealthWeeklyView chart_bo;
    @InjectView(R.id.time_click)
    TimeClickView mTimeClick;
    @InjectView(R.id.commonTopBar)
    CommonTopBar mCommonTopBar;
    /**
     * Bounds of the selected week, set in the TimeClickView callback before either task starts.
     * QueryTask and ReadDbTask's logging read them on background threads.
     */
    private DateTime endOfWeek;
    private DateTime startOfWeek;
    /**
     * Next value the score animation will post. setScore resets it to 0.
     */
    private int progressIndex;
    /**
     * Counts the displayed score up from 0 to scoreHealth, one step every 25 ms. Each message's
     * what is the value to show, and a new message is posted while progressIndex has not passed
     * scoreHealth. For scoreHealth 3 it shows 0, 1, 2, 3 and stops when progressIndex reaches 4. A
     * zero or negative score shows only 0.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mPgWeek.setProgress(msg.what);
            mScoreHealth.setText(String.valueOf(msg.what));
            mPgWeek.setProgress(msg.what);
            if (progressIndex <= scoreHealth) {
                // The post-increment sends the current index and then advances it, so no value is
                // shown twice.
                handler.sendEmptyMessageDelayed(progressIndex++, 25);
            }
        }
    };
    /**
     * Latest step and sleep task, kept so onDestroy can cancel it. The QueryTask instance is not
     * kept.
     */
    private ReadDbTask mReadDbTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_weekly10);
        // Must follow setContentView, because it binds fields to views of this layout.
        ButterKnife.inject(this);

        // Reads every stored DBModel row only to log it.
        List<DBModel> all = LitePal.findAll(DBModel.class);
        for (DBModel dbModel : all) {
            Log.i(TAG, dbModel.toString());
        }
        // health_detail has no injected field, so it is found directly. setScore writes into it.
        mHealthDetail = ((TextView) findViewById(R.id.health_detail));
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void init() {
        initText();
        initTopBar();
        initView();
        // Hands mSv to the ScrollableLayout's helper as its current scrollable container. This
        // needs the injected views, so it follows the other init steps.
        mSc.getHelper().setCurrentScrollableContainer(mSv);

        mTop = mTimeClick.getTop();
    }

    private void initText() {
        // Loads one numeric typeface from the app's assets and applies it to the sleep, wake-up,
        // heart-rate and blood-oxygen value fields. The step fields get their styles from
        // getStyledText instead.
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/number.ttf");
        mTvSleepHour.setTypeface(typeFace);
        mTvSleepMin.setTypeface(typeFace);
        mTvDeepSleepHour.setTypeface(typeFace);
        mTvDeepSleepMin.setTypeface(typeFace);
        mTvLightSleepHour.setTypeface(typeFace);
        mTvLightSleepMin.setTypeface(typeFace);
        mTvAverageWakeupValue.setTypeface(typeFace);
        mTvAverageHrValue.setTypeface(typeFace);
        mTvHighestHrValue.setTypeface(typeFace);
        mTvLowestHrValue.setTypeface(typeFace);
        mTvAverageBoValue.setTypeface(typeFace);
        mTvHighestBoValue.setTypeface(typeFace);
        mTvLowestBoValue.setTypeface(typeFace);
    }

    private void initView() {

        ArrayList<String> weekTimeData = (ArrayList<String>) DateUtils.getWeekTimeData(this);
        for (String s : weekTimeData) {
            Log.i("week", s);
        }
        mTimeClick.setTime(weekTimeData);
        // Called with a time inside the chosen week. It converts that time to a Joda DateTime in
        // the default zone, derives the week bounds and starts both loading tasks.
        mTimeClick.setParameter(new TimeClickView.getParameterInterface() {

            @Override
            public void getParameter(long time) {
                Log.i(TAG, DateUtils.formatTime(time, "yyyy-MM-dd HH:mm:ss"));
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(time);
                Log.i(TAG, cal.toString());
                DateTime dateTime = new DateTime(cal);
                Log.i(TAG, dateTime.toString());
                // Joda's dayOfWeek minimum and maximum give Monday and Sunday of the same week. The
                // range runs from Monday's midnight to the last millisecond of Sunday.
                startOfWeek = dateTime.dayOfWeek().withMinimumValue().withTimeAtStartOfDay();
                endOfWeek = dateTime.dayOfWeek().withMaximumValue().millisOfDay().withMaximumValue();
                Log.i(TAG, "startOfWeek:" + startOfWeek.toString());
                Log.i(TAG, "endOfWeek:" + endOfWeek.toString());
                // A new task is created each time, since an AsyncTask can run only once. The time
                // travels as a string and is parsed back in doInBackground, and the second
                // argument is passed unchanged to DataUtilsManager.getDateOnDay.
                mReadDbTask = new ReadDbTask();
                mReadDbTask.execute("" + time, "stepCount");
                // QueryTask reads the bounds from the fields just set, not from these arguments.
                new QueryTask().execute(startOfWeek.getMillis(), endOfWeek.getMillis());
            }
        });

        // Four bands on a scale of 0 to 280, each pair being an upper bound and its colour. The
        // bounds 70, 140, 210 and 280 are the same ones setTiredProgress uses to pick the
        // tiredness text.
        progressColorValueView.setColors(new int[][]{{70, Color.parseColor("#EF746B")},
                {140, Color.parseColor("#FFB471")},
                {210, Color.parseColor("#6ED249")},
                {280, Color.parseColor("#FFB471")}});
        progressColorValueView.setMaxValue(280);
        progressColorValueView.setBottomTriangleColor(Color.parseColor("#4FA1B4"));
        progressColorValueView.setBottomLineColor(Color.parseColor("#4FA1B4"));
        progressColorValueView.setTopStrings(new String[]{"70", "140", "210", "280"});

    }

    /**
     * Fills the sleep section with per-night averages and adds up to 18 points. Durations are
     * treated as minutes: each average is split with /60 and %60, so an average of 400 shows as 6
     * h 40 min. An empty list shows -- everywhere and marks the bar as having no data.
     */
    private void updateSleepUI(List<SleepWeekModel> list) {
        for (SleepWeekModel m : list) {
            Log.i("test", m.toString());
        }
        if (list == null || list.size() < 1) {
            mEvaluate += getString(R.string.undersleep);
            mTvSleepHour.setText("--");
            mTvSleepMin.setText("--");
            mTvDeepSleepHour.setText("--");
            mTvDeepSleepMin.setText("--");
            mTvLightSleepHour.setText("--");
            mTvLightSleepMin.setText("--");
            mTvAverageWakeupValue.setText("--");
            mPbSleep.setNoData(true);
            scoreHealth += 0;
        } else {
            List<Long> time = new ArrayList<Long>();
            long total_sleep_time = 0, total_deep_sleep_time = 0, total_wakeup_time = 0;
            float total_wakeup_times = 0;
            // Only nights with non-zero deep sleep are counted, both in the totals and in the
            // number of nights each average divides by.
            int avilable_count = 0;
            for (SleepWeekModel m : list) {
                time.add(m.getStartTime());
                if (m.getDeep_sleep_time() != 0) {
                    total_sleep_time += m.getSleep_time();
                    total_deep_sleep_time += m.getDeep_sleep_time();
                    total_wakeup_times += (float) m.getWakeup_times();
                    total_wakeup_time += m.getWakeup_time();
                    avilable_count++;
                }
            }
            // Light sleep is whatever counted sleep is neither deep nor awake. For example, a
            // total of 1200 with 600 deep and 60 awake leaves 540.
            long total_light_sleep_time = total_sleep_time - total_deep_sleep_time - total_wakeup_time;
            if (avilable_count != 0) {
                // The bar is given week totals, not averages, so it shows the proportions of deep,
                // light and awake time.
                mPbSleep.setProgress(total_deep_sleep_time, total_light_sleep_time);
                mPbSleep.setProgress2(total_wakeup_time);
                mPbSleep.setNoData(false);
                Log.i("zgy", total_sleep_time + "||" + total_deep_sleep_time + "||" + avilable_count + "||" + total_wakeup_times);
                // total / count is long division done before the int cast, so fractions of a
                // minute are dropped.
                mTvSleepHour.setText(String.valueOf((int) (total_sleep_time / avilable_count) / 60));
                mTvSleepMin.setText(String.valueOf((int) (total_sleep_time / avilable_count) % 60));
                mTvDeepSleepHour.setText(String.valueOf((int) (total_deep_sleep_time / avilable_count) / 60));
                mTvDeepSleepMin.setText(String.valueOf((int) (total_deep_sleep_time / avilable_count) % 60));
                mTvLightSleepHour.setText(String.valueOf((int) (total_light_sleep_time / avilable_count) / 60));
                mTvLightSleepMin.setText(String.valueOf((int) (total_light_sleep_time / avilable_count) % 60));
                float wakeup_times = total_wakeup_times / avilable_count;
                // Wake-up counts were summed as float, so this average keeps one decimal. For
                // example, 5 wake-ups over 3 nights shows 1.7.
                mTvAverageWakeupValue.setText(String.format("%.1f", wakeup_times));
            } else {
                mPbSleep.setNoData(true);
                mTvSleepHour.setText("--");
                mTvSleepMin.setText("--");
                mTvDeepSleepHour.setText("--");
                mTvDeepSleepMin.setText("--");
                mTvLightSleepHour.setText("--");
                mTvLightSleepMin.setText("--");
                mTvAverageWakeupValue.setText("--");
            }
            if (avilable_count != 0) {

                // Gives the full 18 points only when the average is above 450 minutes per night.
                // Otherwise points fall in proportion to the shortfall. For 3 nights totalling
                // 1200, the average is 400, the shortfall 50/450 is about 0.11, and 18 - 2 = 16 is
                // added. An average of exactly 450 takes the second branch and still adds 18.
                if (total_sleep_time > avilable_count * 450) {
                    scoreHealth += 18;
                    mEvaluate += getString(R.string.sufficient_sleeping);
                } else {
                    float time1 = 450 - total_sleep_time / avilable_count;
                    float f = time1 / 450;
                    scoreHealth += 18 - f * 18;
                    mEvaluate += getString(R.string.undersleep);
                }
            }
        }

        Log.i("scoreHealth", "sp---- ;" + scoreHealth);
    }

    /**
     * Fills the heart-rate section and chart from records in time order and adds up to 10 points.
     * Fewer than two records count as no data: the no-data label shows, and average, highest and
     * lowest stay 0.
     */
    public void setHr(List<DBModel> list) {
        for (DBModel m : list) {
            Log.i(TAG, "setHr:" + m.toString());
        }
        List<Integer> listData = new ArrayList<>();
        int max = 0;
        int average = 0;
        int min = 0;
        int sum = 0;
        if (list.size() > 1) {
            // The minimum starts from the first rate. The maximum starts at 0, which every record
            // beats because the query excludes a heart rate of 0.
            min = list.get(0).getHeartRate();
            mNoDataHr.setVisibility(View.GONE);
        } else {
            mNoDataHr.setVisibility(View.VISIBLE);
            scoreHealth += 0;
        }
        if (list.size() > 1) {
            for (int i = 0; i < list.size(); i++) {
                listData.add(list.get(i).getHeartRate());
                sum += list.get(i).getHeartRate();
                if (list.get(i).getHeartRate() > max) {
                    max = list.get(i).getHeartRate();
                }
                if (list.get(i).getHeartRate() < min) {
                    min = list.get(i).getHeartRate();
                }
            }
            if (listData.size() > 0) {
                average = (int) (sum / listData.size());
            } else {
                average = sum;
            }
            // Points fall linearly with distance from 75. An average of 75 adds 10, 90 adds 8, and
            // an average above 150 makes the term negative. The sum is truncated back to int by
            // the compound assignment.
            scoreHealth += (1.0F - Math.abs(average - 75) / 75.0F) * 10.0F;
            chart_hr.setListData(listData);
            chart_hr.setSelectedItemCallBack(new HealthWeeklyView.SelectedItemCallBack() {
                @Override
                public void getItem(int item) {
                }
            });
        }
        Log.i("scoreHealth", "hr---- ;" + scoreHealth);
        // Runs in both cases, so with fewer than two records the chart receives an empty list.
        chart_hr.setListData(listData);
        mTvAverageHrValue.setText("" + average);
        mTvHighestHrValue.setText("" + max);
        mTvLowestHrValue.setText("" + min);
    }

    /**
     * Uses the same records as setHr, which the query filters on heart rate only, so blood oxygen
     * values are taken as they are. averageBo is computed only with two or more
     * records and otherwise left at 0.
     */
    public void setbo(List<DBModel> lists) {
        List<Integer> listData = new ArrayList<>();
        int lowest = 0, highest = 0, blood = 0, averageBo = 0;
        if (lists.size() > 1) {
            lowest = lists.get(0).getBloodOxygen();
        } else {
            lowest = 0;
        }

        if (lists.size() > 1) {
            for (int i = 0; i < lists.size(); i++) {
                listData.add(lists.get(i).getBloodOxygen());
                blood += lists.get(i).getBloodOxygen();
                if (lists.get(i).getBloodOxygen() > highest) {
                    highest = lists.get(i).getBloodOxygen();
                }
                if (lists.get(i).getBloodOxygen() < lowest) {
                    lowest = lists.get(i).getBloodOxygen();
                }
            }
            if (listData.size() > 1) {
                averageBo = blood / listData.size();
            }
            Log.i("fdddddddd", listData.size() + "");
            chart_bo.setSelectedItemCallBack(new HealthWeeklyView.SelectedItemCallBack() {
                @Override
                public void getItem(int item) {
                }
            });
        } else {
            blood = 0;
        }

        // Points depend on how far the average is from 98. An average of 97 or 99 adds 18, 95 adds
        // 10, an average as low as 59 adds 5, and an average of 0 from missing data adds nothing.
        int normalBo = 98;
        int deviation = Math.abs(averageBo - normalBo);
        if (deviation < 2) {
            scoreHealth += 18;
        } else if (deviation < 4) {
            scoreHealth += 10;
        } else if (deviation < 40) {
            scoreHealth += 5;
        } else {
            scoreHealth += 0;
        }
        // The evaluation text uses separate bands: above 94, 90 to 94, and 1 to 89. An average of
        // 0 appends nothing.
        if (averageBo > 94) {
            mEvaluate += " " + getResources().getString(R.string.oxygen_analysis3_value);
        } else if (averageBo <= 94 && averageBo >= 90) {
            mEvaluate += getResources().getString(R.string.oxygen_analysis2_value);
        } else if (averageBo < 90 && averageBo > 0) {
            mEvaluate += getResources().getString(R.string.oxygen_analysis1_value);
        }
        Log.i("scoreHealth", "bo---- ;" + scoreHealth);
        mTvAverageBoValue.setText(averageBo + "%");
        mTvHighestBoValue.setText(highest + "%");
        mTvLowestBoValue.setText(lowest + "%");
        chart_bo.setListData(listData);
    }

    /**
     * Averages tiredness over the records, adds up to 9 points, picks the tiredness label and then
     * calls setScore. Because of that call it must run last among the parts that feed the score.
     */
    private void setTiredProgress(List<DBModel> list) {
        int score = 0, sum = 0;
        for (int i = 0; i < list.size(); i++) {
            sum += list.get(i).getTiredValue();
        }

        if (list.size() > 0) {
            // Integer average. For example, tired values of 100, 150 and 170 give 140.
            sum = sum / list.size();
        } else {
            mEvaluate += getResources().getString(R.string.period);
            mTvTiredValue.setText(getResources().getString(R.string.no_data));
        }
        if (sum != 0) {
            // Points fall as tiredness rises toward 280. An average of 140 gives (140/280)*10 = 5,
            // and 0 (no records) gives none.
            score = (int) ((280 - sum) / (float) 280 * 10);
        }
        // The bands match the colour scale set in initView. 0 falls in none of them, so with no
        // records the no-data text set above stays.
        if (sum > 0 && sum <= 70) {
            mEvaluate += getResources().getString(R.string.tried_value1);
            mTvTiredValue.setText(getResources().getString(R.string.no_tired));
        } else if (sum > 70 && sum <= 140) {
            mEvaluate += getResources().getString(R.string.tried_value2);
            mTvTiredValue.setText(getResources().getString(R.string.mild_tired));
        } else if (sum > 140 && sum <= 210) {
            mEvaluate += getResources().getString(R.string.tried_value3);
            mTvTiredValue.setText(getResources().getString(R.string.middle_tired));
        } else if (sum > 210) {
            mEvaluate += getResources().getString(R.string.tried_value3);
            mTvTiredValue.setText(getResources().getString(R.string.heavy_tired));
        }
        Log.i("scoreHealth", "tr---- ;" + scoreHealth);
        // Added after the log line above, so that log shows the score before this part is
        // included.
        scoreHealth += score;
        setScore();
        // Moves the scale's marker to the average, which is 0 when there are no records.
        progressColorValueView.setMove(sum);
    }

    /**
     * Fills the step section, resets scoreHealth and mEvaluate for the new week, and adds up to 18
     * points. Because of the reset, it has to run before the other parts add theirs.
     */
    private void setStepData(List<DBModel> dbModels) {

        String total, mileage, calorie, average;
        String unit;
        String unit1 = getResources().getString(R.string.total_step_count);
        String unit2 = getResources().getString(R.string.average_step_count);
        String unit3 = getResources().getString(R.string.week_calorie);
        String unit4 = getResources().getString(R.string.week_mileage);
        // Any saved unit other than mile is shown as km.
        String distance_unit = SPUtils.getString(this, SPUtils.DISTANCE_UNIT);
        if (distance_unit.equals("mile")) {
            unit = "mile";
        } else {
            unit = "km";
        }

        mEvaluate = "";
        scoreHealth = 0;
        HashMap<Integer, DBModel> map = null;
        // Records are grouped by the key DateUtils.getLongForWeek gives for their time. In the
        // HashMap, a later record with the same key replaces an earlier one, so each key
        // contributes one record.
        if (dbModels != null && dbModels.size() > 0) {
            map = new HashMap<Integer, DBModel>();
            for (int i = 0; i < dbModels.size(); i++) {
                DBModel dbModel = dbModels.get(i);
                int targetHour = DateUtils.getHourFromLong(dbModel.getTimeInMillis());
                // A record stamped in hour 0 is keyed by its time minus 30 minutes, so one at
                // 00:00 falls under the key for 23:30 the evening before.
                if (targetHour == 0) {
                    int longForWeek = DateUtils.getLongForWeek(this, dbModel.getTimeInMillis() - TimeInMillisPerHour / 2);
                    map.put(longForWeek, dbModel);
                } else {
                    int longForWeek = DateUtils.getLongForWeek(this, dbModels.get(i).getTimeInMillis());
                    map.put(longForWeek, dbModel);
                }
            }
        }

        // With no records, placeholders are shown, the evaluation is set to keep_sport, and the
        // method returns before logging.
        if (dbModels == null || dbModels.size() == 0) {
            mEvaluate = getString(R.string.keep_sport);
            total = "--";
            mileage = "--" + unit;
            calorie = "--kcal";
            average = "--";
            mTvTotalStepCount.setText(getStyledText(unit1, total), TextView.BufferType.SPANNABLE);
            mTvWeekMileage.setText(getStyledText(unit4, mileage), TextView.BufferType.SPANNABLE);
            mTvWeekCalorieValue.setText(getStyledText(unit3, calorie), TextView.BufferType.SPANNABLE);
            mTvAverageStepCountValue.setText(getStyledText(unit2, average), TextView.BufferType.SPANNABLE);
            mTvDayCount.setText("--");
            mCv.setProgress(0);
            scoreHealth += 0;
            return;
        } else if (map != null && map.size() > 0) {
            int total_steps = 0, day_count = 0, tager_reached_day_count = 0, total_calory_count = 0;
            for (Integer key : map.keySet()) {
                day_count++;
                DBModel dbModel = map.get(key);
                total_steps += dbModel.getStepCount();
                // A day counts as reaching the target only when its steps are strictly above it.
                // Being equal to the target does not count.
                if (dbModel.getStepCount() > TargetUtils.getTarget(this)) {
                    tager_reached_day_count++;
                }
                total_calory_count += dbModel.getCalory();
            }
            total = String.valueOf(total_steps);
            mileage = String.valueOf(TargetUtils.getDistance(this, total_steps)) + unit;
            calorie = total_calory_count + "kcal";
            // Integer division. For example, 20000 steps over 3 days shows 6666.
            average = String.valueOf(total_steps / day_count);
            mTvTotalStepCount.setText(getStyledText(unit1, total), TextView.BufferType.SPANNABLE);
            mTvWeekMileage.setText(getStyledText(unit4, mileage), TextView.BufferType.SPANNABLE);
            mTvWeekCalorieValue.setText(getStyledText(unit3, calorie), TextView.BufferType.SPANNABLE);
            mTvAverageStepCountValue.setText(getStyledText(unit2, average), TextView.BufferType.SPANNABLE);
            // Share of days that reached the target, as a rounded percentage. For example, 3 of 7
            // days is 42.86, shown as 43.
            int value = Math.round(tager_reached_day_count / (float) day_count * 100);
            mTvDayCount.setText(String.valueOf(tager_reached_day_count));
            mCv.setProgress(value);
            int target = TargetUtils.getTarget(this);
            float v = (total_steps / (float) day_count);
            // The full-score test divides by the saved targetCount, while the partial score uses
            // TargetUtils.getTarget. Partial points are the average's share of the target times
            // 18, truncated: 6000 of 8000 gives 13.
            if (v / SPUtils.getInt(this, "targetCount") > 1) {
                scoreHealth += 18;
                mEvaluate = getString(R.string.keep_sport);
            } else {
                int i = (int) ((v / target) * 18);
                scoreHealth += i;
                mEvaluate = getString(R.string.firm_up);
            }
        } else {
            total = "--";
            mileage = "--" + unit;
            calorie = "--cal";
            average = "--";
            mTvTotalStepCount.setText(getStyledText(unit1, total), TextView.BufferType.SPANNABLE);
            mTvWeekMileage.setText(getStyledText(unit4, mileage), TextView.BufferType.SPANNABLE);
            mTvWeekCalorieValue.setText(getStyledText(unit3, calorie), TextView.BufferType.SPANNABLE);
            mTvAverageStepCountValue.setText(getStyledText(unit2, average), TextView.BufferType.SPANNABLE);
            mTvDayCount.setText("--");
            mCv.setProgress(0);
        }

        Log.i("scoreHealth", "st---- ;" + scoreHealth);
    }

    /**
     * Loads the week's records for AppApplication.device_address with a non-zero heart rate,
     * oldest first. The Long arguments are not read; the bounds come from startOfWeek and
     * endOfWeek.
     */
    private class QueryTask extends AsyncTask<Long, Void, List<DBModel>> {
        @Override
        protected List<DBModel> doInBackground(Long... params) {
            String device_address = SPUtils.getString(mContext, SPUtils.DEVICE_ADDRESS_GET_DATA, "");
            // With no saved address, no query runs.
            if (TextUtils.isEmpty(device_address)) {
                return null;
            }
            return LitePal.where("timeInMillis between ? and ? and macAddress = ? and heartRate!=0",
                    String.valueOf(startOfWeek.getMillis()),
                    String.valueOf(endOfWeek.getMillis()),
                    AppApplication.device_address)
                    .order("timeInMillis asc")
                    .find(DBModel.class);
        }

        @Override
        protected void onPostExecute(List<DBModel> dbModels) {
            super.onPostExecute(dbModels);
            // No device address saved: show the empty state
            if (dbModels == null) {
                dbModels = new ArrayList<>();
            }
            // Order matters: setTiredProgress calls setScore, so heart rate and blood oxygen must
            // add their points first.
            setHr(dbModels);
            setbo(dbModels);
            setTiredProgress(dbModels);
        }
    }

    /**
     * Loads step data and the sleep week for the chosen time in the background and hands both to
     * the UI methods on the main thread. The string result only echoes the second argument.
     */
    private class ReadDbTask extends AsyncTask<String, String, String> {
        List<DBModel> stepData = null;
        List<SleepWeekModel> mSleepWeekModel = null;

        @Override
        protected String doInBackground(String... params) {
            stepData = DataUtilsManager.getDateOnDay(Long.valueOf(params[0]), params[1], 1);
            mSleepWeekModel = DataUtilsManager.getSleepWeekDate(HealthWeekly10Activity.this, Long.valueOf(params[0]));
            Log.i(TAG, "address: " + AppApplication.device_address);
            Log.i(TAG, DateUtils.formatTime(startOfWeek.getMillis(), "yyyy-MM-dd HH:mm:ss"));
            Log.i(TAG, DateUtils.formatTime(endOfWeek.getMillis(), "yyyy-MM-dd HH:mm:ss"));
            return params[1];
        }

        @Override
        protected void onPostExecute(String s) {
            // setStepData resets the score and the text, so it runs before updateSleepUI adds the
            // sleep part.
            setStepData(stepData);
            updateSleepUI(mSleepWeekModel);
            super.onPostExecute(s);
        }
    }

    /**
     * Shows no_data_week only when the score is exactly 0, and otherwise the accumulated
     * evaluation. It then cancels any running count-up and restarts it from 0, so a new week's
     * count does not mix with the previous one.
     */
    private void setScore() {
        if (scoreHealth == 0) {
            mHealthDetail.setText(R.string.no_data_week);
        } else {
            mHealthDetail.setText(mEvaluate);
        }
        handler.removeCallbacksAndMessages(null);
        progressIndex = 0;
        handler.sendEmptyMessageDelayed(progressIndex++, 25);
    }

    private void initTopBar() {
        mCommonTopBar.setTitleColor(R.color.white);
        mCommonTopBar.setTitle(getResources().getString(R.string.health_weekly));
        // The back icon finishes the activity, and the share icon passes the whole ScrollView to
        // ShareUtils.
        mCommonTopBar.setUpLeftImgOption(R.drawable.back_imageview_ecg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCommonTopBar.setUpRightImgOneOption(R.drawable.share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.share(HealthWeekly10Activity.this, mSv);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mReadDbTask.cancel(true);
    }

    /**
     * Returns the label followed by the value, with style0 over the label and style1 over the
     * value. For example, a label of length 5 and the value 1200 give spans 0 to 5 and 5 to 9.
     */
    private SpannableString getStyledText(String label, String value) {
        String s1 = label + value;
        SpannableString ss = new SpannableString(s1);
        ss.setSpan(new TextAppearanceSpan(this, R.style.style0), 0, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(this, R.style.style1), label.length(), (label.length() + value.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
