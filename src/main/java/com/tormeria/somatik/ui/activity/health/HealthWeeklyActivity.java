/*
 * Shows a one-week health summary covering steps, sleep, heart rate, blood pressure, blood oxygen
 * and tiredness, with an overall score that counts up in a circular progress view. onCreate binds
 * the views, then init sets fonts, the top bar, the week selector and the tiredness scale. Picking
 * a week on mTimeClick starts a ReadDbTask, which queries the data in the background. Its
 * onPostExecute then calls setStepData, updateSleepUI, setHr, setbp, setbo and setTiredProgress in
 * that order. These methods share scoreHealth and mEvaluate: setStepData resets both, each later
 * method adds its points and text, and setTiredProgress ends with setScore, which shows the text
 * and animates the total.
 */
package com.tormeria.somatik.ui.activity.health;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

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
import java.util.HashMap;
import java.util.List;

import org.litepal.LitePal;

public class HealthWeeklyActivity extends BaseActivity {
    @InjectView(R.id.chart_hr)
    HealthWeeklyView chart_hr;
    @InjectView(R.id.chart_bo)
    HealthWeeklyView chart_bo;
    @InjectView(R.id.chart_bp)
    HealthWeeklyView chart_bp;
    @InjectView(R.id.time_click)
    TimeClickView mTimeClick;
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
    @InjectView(R.id.tv_average_bp_value)
    TextView mTvAverageBpValue;
    @InjectView(R.id.tv_highest_bp_value)
    TextView mTvHighestBpValue;
    @InjectView(R.id.tv_lowest_bp_value)
    TextView mTvLowestBpValue;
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
    /**
     * Holds the most recently started load. Each week selection replaces it, and onDestroy cancels
     * it.
     */
    private ReadDbTask mReadDbTask;
    private static final String TAG = HealthWeeklyActivity.class.getSimpleName();
    /**
     * Running total of health points for the shown week. setStepData sets it to 0, each section
     * method adds its share, and the Handler counts up to it.
     */
    private int scoreHealth = 0;
    @InjectView(R.id.no_data_hr)
    TextView mNoDataHr;
    @InjectView(R.id.no_data_bo)
    TextView mNoDataBo;
    @InjectView(R.id.no_data_bp)
    TextView mNoDataBp;
    private TextView mHealthDetail;
    /**
     * Evaluation text built by concatenation. setStepData replaces it with a step sentence, and
     * the sleep, blood pressure, oxygen and tiredness methods append to it.
     */
    private String mEvaluate;
    private float mTop;
    @InjectView(R.id.tv_average_wakeup_value)
    TextView mTvAverageWakeupValue;
    @InjectView(R.id.sc)
    ScrollableLayout mSc;
    @InjectView(R.id.sv)
    ScrollView mSv;
    /**
     * Next value the Handler will post. setScore restarts it at 0, and each message advances it
     * until it passes scoreHealth.
     */
    private int animIndex;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
    /**
     * 3,600,000 ms. setStepData subtracts half of it (30 minutes) to move midnight records back
     * into the previous day.
     */
    private static long TimeInMillisPerHour = 60 * 60 * 1000;
    @InjectView(R.id.common_topbar)
    CommonTopBar mCommonTopBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_weekly);
        // Must follow setContentView, since every injected lookup needs the inflated layout.
        ButterKnife.inject(this);
        mHealthDetail = (TextView) findViewById(R.id.health_detail);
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
        // Tells the ScrollableLayout that mSv is the inner view that scrolls. It relies on both
        // fields having been injected in onCreate.
        mSc.getHelper().setCurrentScrollableContainer(mSv);
        mTop = mTimeClick.getTop();
    }


    private void initText() {
        // Loads the number font from assets once and applies it to the sleep and vital value
        // texts. The step texts are styled through spans in getStyledText instead.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/number.ttf");
        mTvSleepHour.setTypeface(typeface);
        mTvSleepMin.setTypeface(typeface);
        mTvDeepSleepHour.setTypeface(typeface);
        mTvDeepSleepMin.setTypeface(typeface);
        mTvLightSleepHour.setTypeface(typeface);
        mTvLightSleepMin.setTypeface(typeface);
        mTvAverageWakeupValue.setTypeface(typeface);

        mTvAverageHrValue.setTypeface(typeface);
        mTvHighestHrValue.setTypeface(typeface);
        mTvLowestHrValue.setTypeface(typeface);

        mTvAverageBoValue.setTypeface(typeface);
        mTvHighestBoValue.setTypeface(typeface);
        mTvLowestBoValue.setTypeface(typeface);

        mTvAverageBpValue.setTypeface(typeface);
        mTvHighestBpValue.setTypeface(typeface);
        mTvLowestBpValue.setTypeface(typeface);
    }

    private void initView() {

        List<String> list = DateUtils.getWeekTimeData(this);
        for (String item : list) {
            Log.i("week", item);
        }
        // The cast requires DateUtils.getWeekTimeData to return an ArrayList; any other List
        // implementation throws ClassCastException here.
        mTimeClick.setTime((ArrayList<String>) list);
        mTimeClick.setParameter(new TimeClickView.ClickListener() {
            @Override
            public void cickListener(long time) {
                Log.i("week5555", "444444");
                // A new task is created on each selection because an AsyncTask instance can be
                // executed only once. The time travels as a string in params[0], and "stepCount"
                // is returned unchanged by doInBackground.
                mReadDbTask = new ReadDbTask();
                mReadDbTask.execute(time + "", "stepCount");
            }
        });

        int color1 = Color.parseColor("#EF746B");
        int color2 = Color.parseColor("#FFB471");
        int color3 = Color.parseColor("#6ED249");
        // Each row pairs an upper bound with a color: up to 70 uses color1, up to 140 color2, up
        // to 210 color3, and up to 280 color2 again. These bounds match the tiredness bands in
        // setTiredProgress.
        int[][] colors = {{70, color1}, {140, color2}, {210, color3}, {280, color2}};
        progressColorValueView.setColors(colors);
        // 280 is the top of the scale and also the divisor in setTiredProgress's tiredness score,
        // so the two must change together.
        progressColorValueView.setMaxValue(280f);
        progressColorValueView.setBottomTriangleColor(Color.parseColor("#4FA1B4"));
        progressColorValueView.setBottomLineColor(Color.parseColor("#4FA1B4"));
        String[] s = {"70", "140", "210", "280"};
        progressColorValueView.setTopStrings(s);

    }

    /**
     * Averages the week's sleep per counted night and adds up to 18 points. Values are minutes:
     * hours are taken with /60 and minutes with %60.
     */
    private void updateSleepUI(List<SleepWeekModel> time) {

        Log.i(TAG, time.toString());
        for (SleepWeekModel model : time) {
            Log.i("test", model.toString());
        }
        // An empty list shows dashes everywhere, marks the bar as having no data, appends the
        // undersleep text and adds no points.
        if (time == null || time.size() < 1) {
            mEvaluate = mEvaluate + getString(R.string.undersleep);
            mTvSleepHour.setText("--");
            mTvSleepMin.setText("--");
            mTvDeepSleepHour.setText("--");
            mTvDeepSleepMin.setText("--");
            mTvLightSleepHour.setText("--");
            mTvLightSleepMin.setText("--");
            mTvAverageWakeupValue.setText("--");
            mPbSleep.setNoData(true);
            scoreHealth += 0;
            Log.i("scoreHealth", "sp---- ;" + scoreHealth);
            return;
        }


        long sleepTime = 0;
        long deepSleep = 0;
        float wakeupTimes = 0;
        List<Long> startTimes = new ArrayList<>();
        long awakeTime2 = 0;
        int days = 0;


        // Only records with non-zero deep sleep are summed and counted in days, so the averages
        // divide totals from those nights by their count.
        for (SleepWeekModel weekModel : time) {
            if (weekModel.getDeep_sleep_time() != 0) {
                sleepTime += weekModel.getSleep_time();
                deepSleep += weekModel.getDeep_sleep_time();
                wakeupTimes += weekModel.getWakeup_times();
                startTimes.add(weekModel.getStartTime());
                awakeTime2 += weekModel.getWakeup_time();
                days++;
            }
        }
        if (days != 0) {
            // Light sleep is what is left after deep sleep and awake time. Example for two nights:
            // total 900, deep 300, awake 60 gives light 540, shown as an average of 270, that is 4
            // h 30 min.
            long lightSleep = sleepTime - deepSleep - awakeTime2;
            mPbSleep.setProgress(deepSleep, lightSleep);
            mPbSleep.setProgress2(awakeTime2);
            mPbSleep.setNoData(false);
            Log.i("zgy", sleepTime + "||" + deepSleep + "||" + days + "||" + wakeupTimes);
            // Integer division per counted night. sleepTime 900 over 2 days gives 450, shown as
            // hour "7" and minute "30".
            mTvSleepHour.setText(String.valueOf((int) (sleepTime / days) / 60));
            mTvSleepMin.setText(String.valueOf((int) (sleepTime / days) % 60));
            mTvDeepSleepHour.setText(String.valueOf((int) (deepSleep / days) / 60));
            mTvDeepSleepMin.setText(String.valueOf((int) (deepSleep / days) % 60));
            mTvLightSleepHour.setText(String.valueOf((int) (lightSleep / days) / 60));
            mTvLightSleepMin.setText(String.valueOf((int) (lightSleep / days) % 60));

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


        if (days != 0) {
            // String.format without a Locale uses the device default, so the decimal separator may
            // be a comma.
            mTvAverageWakeupValue.setText(String.format("%.1f", wakeupTimes / days));
            // 450 minutes (7.5 h) is the nightly average that earns the full 18 points, checked as
            // total minutes against days * 450.
            if (sleepTime > days * 450) {
                scoreHealth += 18;
                mEvaluate = mEvaluate + getString(R.string.sufficient_sleeping);
            } else {
                // Points shrink in proportion to the shortfall from 450. sleepTime / days is a
                // long division done before the float cast. Example: 1200 minutes over 3 nights
                // gives 400, so 18 - (50/450)*18 = 16 points.
                scoreHealth += (int) (18 - ((450 - (float) (sleepTime / days)) / 450) * 18);
                mEvaluate = mEvaluate + getString(R.string.undersleep);
            }
        }
        Log.i("scoreHealth", "sp---- ;" + scoreHealth);

    }

    /**
     * Needs more than one record; a single record is handled like no data. Lowest starts from the
     * first record and highest starts from 0, and the average uses integer division.
     */
    public void setHr(List<DBModel> dbModels) {
        List<Integer> list_hr = new ArrayList<>();
        int highest_hr = 0;
        int average_hr = 0;
        int lowest_hr = 0;
        if (dbModels.size() > 1) {
            lowest_hr = dbModels.get(0).getHeartRate();
            mNoDataHr.setVisibility(View.GONE);
        } else {
            mNoDataHr.setVisibility(View.VISIBLE);
            scoreHealth += 0;
        }

        if (dbModels.size() > 1) {
            int count = 0;
            for (int i = 0; i < dbModels.size(); i++) {
                list_hr.add(dbModels.get(i).getHeartRate());
                count = count + dbModels.get(i).getHeartRate();
                if (dbModels.get(i).getHeartRate() > highest_hr) {
                    highest_hr = dbModels.get(i).getHeartRate();
                }
                if (dbModels.get(i).getHeartRate() < lowest_hr) {
                    lowest_hr = dbModels.get(i).getHeartRate();
                }
            }
            if (list_hr.size() > 0) {
                average_hr = count / list_hr.size();
            } else {
                average_hr = count;
            }
            int i = average_hr - 75;
            // Adds 10 * (1 - |average - 75| / 75), truncated when cast back to int. Example: an
            // average of 90 gives 1 - 15/75 = 0.8, so 8 points. An average above 150 makes the
            // factor negative and lowers the total.
            float v = (float) Math.abs(i) / (float) 75;
            float sub = 1 - v;
            scoreHealth = (int) (scoreHealth + sub * (float) 10);
            chart_hr.setListData(list_hr);
            chart_hr.setSelectedItemCallBack(new HealthWeeklyView.SelectedItemCallBack() {
                @Override
                public void getItem(int i) {
                }
            });
        }
        Log.i("scoreHealth", "hr---- ;" + scoreHealth);
        // Runs in both branches, so when there is no data the chart receives the empty list and
        // the texts show 0.
        chart_hr.setListData(list_hr);
        mTvAverageHrValue.setText(average_hr + "");
        mTvHighestHrValue.setText(highest_hr + "");
        mTvLowestHrValue.setText(lowest_hr + "");

    }

    /**
     * Systolic (high) and diastolic (low) readings are tracked in parallel. The minimums are
     * seeded from the first record and the maximums from 0.
     */
    public void setbp(List<DBModel> dbModels) {
        List<Integer> highbp = new ArrayList<>();
        List<Integer> lowbp = new ArrayList<>();
        int count1 = 0;
        int count2 = 0;
        int max1 = 0;
        int max2 = 0;
        int min1 = 0;
        int min2 = 0;
        if (dbModels.size() > 1) {
            min1 = dbModels.get(0).getBloodPressure_high();
            min2 = dbModels.get(0).getBloodPressure_low();
        }

        if (dbModels.size() > 1) {
            for (int i = 0; i < dbModels.size(); i++) {
                highbp.add(dbModels.get(i).getBloodPressure_high());
                lowbp.add(dbModels.get(i).getBloodPressure_low());
                count1 = count1 + dbModels.get(i).getBloodPressure_high();
                count2 = count2 + dbModels.get(i).getBloodPressure_low();
                if (dbModels.get(i).getBloodPressure_high() > max1) {
                    max1 = dbModels.get(i).getBloodPressure_high();
                }
                if (dbModels.get(i).getBloodPressure_high() < min1) {
                    min1 = dbModels.get(i).getBloodPressure_high();
                }


                if (dbModels.get(i).getBloodPressure_low() > max2) {
                    max2 = dbModels.get(i).getBloodPressure_low();
                }
                if (dbModels.get(i).getBloodPressure_low() < min2) {
                    min2 = dbModels.get(i).getBloodPressure_low();
                }
            }
            // Both averages divide by the same record count, since highbp and lowbp grow together.
            count1 /= highbp.size();
            count2 /= highbp.size();
            mNoDataBo.setVisibility(View.GONE);
            chart_bp.setSelectedItemCallBack(new HealthWeeklyView.SelectedItemCallBack() {
                @Override
                public void getItem(int i) {
                }
            });
        } else {
            mNoDataBo.setVisibility(View.VISIBLE);
        }
        // Points depend on how far the systolic average is from 115: under 10 away gives 18, under
        // 20 gives 10, under 40 gives 5. Example: 128 is 13 away, so 10 points. With no data
        // count1 stays 0, which is 115 away, so 0 points.
        int i1 = count1 - 115;
        if (Math.abs(i1) < 10) {
            scoreHealth += 18;
        } else if (Math.abs(i1) < 20) {
            scoreHealth += 10;
        } else if (Math.abs(i1) < 40) {
            scoreHealth += 5;
        } else {
            scoreHealth += 0;
        }
        // Bands are above 120, 101 to 120, and 1 to 100. An average of 0 (no data) appends
        // nothing.
        if (count1 > 120) {
            mEvaluate = mEvaluate + getString(R.string.evaluate_b);
        } else if (count1 <= 120 && count1 > 100) {
            mEvaluate = mEvaluate + getString(R.string.evaluate_b2);
        } else if (count1 <= 100 && count1 > 0) {
            mEvaluate = mEvaluate + getString(R.string.evaluate_b3);
        }
        chart_bp.setDoubleListData(highbp, lowbp);
        Log.i("scoreHealth", "bp---- ;" + scoreHealth);
        mTvAverageBpValue.setText(count1 + "/" + count2);
        mTvHighestBpValue.setText(max1 + "/" + max2);
        mTvLowestBpValue.setText(min1 + "/" + min2);
    }

    /**
     * Oxygen readings are shown with a percent sign. The minimum is seeded from the first record
     * and the maximum from 0.
     */
    public void setbo(List<DBModel> dbModels) {
        List<Integer> integers = new ArrayList<>();

        int count = 0;
        int max = 0;
        int min = 0;
        if (dbModels.size() > 1) {
            min = dbModels.get(0).getBloodOxygen();
        }
        if (dbModels.size() > 1) {
            for (int i = 0; i < dbModels.size(); i++) {
                integers.add(dbModels.get(i).getBloodOxygen());
                count = count + dbModels.get(i).getBloodOxygen();
                if (dbModels.get(i).getBloodOxygen() > max) {
                    max = dbModels.get(i).getBloodOxygen();
                }
                if (dbModels.get(i).getBloodOxygen() < min) {
                    min = dbModels.get(i).getBloodOxygen();
                }
            }
            if (integers.size() > 1) {
                count = count / integers.size();
                mNoDataBp.setVisibility(View.GONE);
            }

            Log.i("fdddddddd", integers.size() + "");
            chart_bo.setSelectedItemCallBack(new HealthWeeklyView.SelectedItemCallBack() {
                @Override
                public void getItem(int i) {
                }
            });
        } else {
            mNoDataBp.setVisibility(View.VISIBLE);

        }
        // Points depend on how far the average is from 98: under 2 away gives 18, under 4 gives
        // 10, under 40 gives 5. Example: 95 is 3 away, so 10 points. No data leaves count at 0, 98
        // away, so 0 points.
        int i2 = count - 98;
        if (Math.abs(i2) < 2) {
            scoreHealth += 18;
        } else if (Math.abs(i2) < 4) {
            scoreHealth += 10;
        } else if (Math.abs(i2) < 40) {
            scoreHealth += 5;
        } else {
            scoreHealth += 0;
        }
        // Bands are above 94, 90 to 94, and 1 to 89. A 0 average appends nothing.
        if (count > 94) {
            mEvaluate = mEvaluate + getResources().getString(R.string.oxygen_analysis3_value);
        } else if (count <= 94 && count >= 90) {
            mEvaluate = mEvaluate + getResources().getString(R.string.oxygen_analysis2_value);
        } else if (count < 90 && count > 0) {
            mEvaluate = mEvaluate + getResources().getString(R.string.oxygen_analysis1_value);
        }
        Log.i("scoreHealth", "bo---- ;" + scoreHealth);
        mTvAverageBoValue.setText(count + "%");
        mTvHighestBoValue.setText(max + "%");
        mTvLowestBoValue.setText(min + "%");
        chart_bo.setListData(integers);

    }

    /**
     * Averages the tiredness values of all records, scores them, and must run last among the
     * section methods because it calls setScore with the finished total.
     */
    private void setTiredProgress(List<DBModel> dbModels) {
        int count = 0;
        for (int i = 0; i < dbModels.size(); i++) {
            count = count + dbModels.get(i).getTiredValue();
        }
        // Unlike the other vitals, a single record is enough here. An empty list leaves count at
        // 0, so no band below matches and the no-data text stays.
        if (dbModels.size() > 0) {
            count = count / dbModels.size();

        } else {
            mEvaluate = mEvaluate + getResources().getString(R.string.period);
            mTvTiredValue.setText(getResources().getString(R.string.no_data));
        }
        int sco = 0;
        if (count != 0) {
            // Lower tiredness earns more of 10 points on the 0 to 280 scale. Example: an average
            // of 105 gives (175/280)*10 = 6.25, truncated to 6.
            sco = (int) (((float) (280 - count) / 280) * 10f);
        }
        if (count > 0 && count <= 70) {
            mEvaluate = mEvaluate + getResources().getString(R.string.tried_value1);
            mTvTiredValue.setText(getResources().getString(R.string.no_tired));
        } else if (count > 70 && count <= 140) {
            mEvaluate = mEvaluate + getResources().getString(R.string.tried_value2);
            mTvTiredValue.setText(getResources().getString(R.string.mild_tired));
        } else if (count > 140 && count <= 210) {
            mEvaluate = mEvaluate + getResources().getString(R.string.tried_value3);
            mTvTiredValue.setText(getResources().getString(R.string.middle_tired));
        } else if (count > 210) {
            mEvaluate = mEvaluate + getResources().getString(R.string.tried_value3);
            mTvTiredValue.setText(getResources().getString(R.string.heavy_tired));
        }
        Log.i("scoreHealth", "tr---- ;" + scoreHealth);
        // Points are added only after the log line, so the logged value excludes tiredness.
        scoreHealth += sco;
        setScore();
        // Moves the marker to the average on the same 0 to 280 scale that initView configured.
        progressColorValueView.setMove(count);
    }


    /**
     * Must run first in onPostExecute because it resets mEvaluate and scoreHealth for the new
     * week. It then adds up to 18 step points.
     */
    private void setStepData(List<DBModel> value) {
        String total = getResources().getString(R.string.total_step_count);
        String every = getResources().getString(R.string.average_step_count);
        String calory = getResources().getString(R.string.week_calorie);
        // Any stored distance unit other than "mile" is shown as "km".
        String unitMil = SPUtils.getString(this, SPUtils.DISTANCE_UNIT);
        if (!unitMil.equals("mile")) {
            unitMil = "km";
        }
        String mil = getResources().getString(R.string.week_mileage);
        HashMap<Integer, DBModel> dbModelHashMap = null;
        mEvaluate = "";
        scoreHealth = 0;
        if (value != null && value.size() > 0) {
            dbModelHashMap = new HashMap<>();
            // Records are keyed by day through DateUtils.getLongForWeek. HashMap.put replaces, so
            // for two records with the same key only the later one in the list is kept.
            for (int i = 0; i < value.size(); i++) {
                DBModel entry = value.get(i);

                if (DateUtils.getHourFromLong(entry.getTimeInMillis()) == 0) {
                    // a record at 00:00 is counted for the previous day
                    dbModelHashMap.put(DateUtils.getLongForWeek(this, entry.getTimeInMillis() - TimeInMillisPerHour / 2), entry);
                } else {
                    dbModelHashMap.put(DateUtils.getLongForWeek(this, value.get(i).getTimeInMillis()), entry);
                }
            }
        }
        if (value == null || value.size() == 0) {
            mEvaluate = getString(R.string.keep_sport);
            mTvTotalStepCount.setText(getStyledText(total, "--"), TextView.BufferType.SPANNABLE);
            mTvWeekMileage.setText(getStyledText(mil, "--" + unitMil), TextView.BufferType.SPANNABLE);
            mTvWeekCalorieValue.setText(getStyledText(calory, "--kcal"), TextView.BufferType.SPANNABLE);
            mTvAverageStepCountValue.setText(getStyledText(every, "--"), TextView.BufferType.SPANNABLE);
            mTvDayCount.setText("--");
            mCv.setProgress(0);
            scoreHealth += 0;
            return;
        } else {
            if (dbModelHashMap != null && dbModelHashMap.size() > 0) {
                int totalCount = 0;
                int allStep = 0;
                int dayCount = 0;
                int cal = 0;
                // totalCount ends up as the number of distinct days. Only days whose step count is
                // strictly above the target count toward dayCount.
                for (Integer l : dbModelHashMap.keySet()) {
                    totalCount++;
                    DBModel data = dbModelHashMap.get(l);
                    allStep += data.getStepCount();
                    if (data.getStepCount() > TargetUtils.getTarget(this)) {
                        dayCount++;
                    }
                    cal += data.getCalory();
                }
                String allSte = String.valueOf(allStep);
                String cals = cal + "kcal";
                // Integer division is used for the shown average, while the float v below keeps
                // the fraction for scoring.
                String ever = String.valueOf(allStep / totalCount);
                String mils = TargetUtils.getDistance(this, allStep) + unitMil;
                mTvTotalStepCount.setText(getStyledText(total, allSte), TextView.BufferType.SPANNABLE);
                mTvWeekMileage.setText(getStyledText(mil, mils), TextView.BufferType.SPANNABLE);
                mTvWeekCalorieValue.setText(getStyledText(calory, cals), TextView.BufferType.SPANNABLE);
                float v = allStep / 1.000f / totalCount;
                mTvAverageStepCountValue.setText(getStyledText(every, ever), TextView.BufferType.SPANNABLE);
                int allTargetDay = dayCount;
                // share of days that reached the step target
                float percent = allTargetDay / (totalCount * 1.0f);
                percent *= 100;
                // Example: 3 of 7 days over target gives 42.86, which rounds to 43.
                int percentInt = Math.round(percent);
                mTvDayCount.setText(String.valueOf(allTargetDay));
                mCv.setProgress(percentInt);
                int target = TargetUtils.getTarget(this);
                // The score is proportional to the average against the target. Example: an average
                // of 6000 with a target of 8000 gives 0.75 * 18 = 13.5, added as 13. The full 18
                // is chosen by comparing against the stored "targetCount" value instead.
                float score = v / target * 18;
                float v1 = v / SPUtils.getInt(this, "targetCount");
                if (v1 > 1) {
                    scoreHealth += 18;
                    mEvaluate = getString(R.string.keep_sport);
                } else {
                    scoreHealth += (int) score;
                    mEvaluate = getString(R.string.firm_up);
                }
            } else {
                mTvTotalStepCount.setText(getStyledText(total, "--"), TextView.BufferType.SPANNABLE);
                mTvWeekMileage.setText(getStyledText(mil, "--" + unitMil), TextView.BufferType.SPANNABLE);
                mTvWeekCalorieValue.setText(getStyledText(calory, "--cal"), TextView.BufferType.SPANNABLE);
                mTvAverageStepCountValue.setText(getStyledText(every, "--"), TextView.BufferType.SPANNABLE);
                mTvDayCount.setText("--");
                mCv.setProgress(0);
            }
            Log.i("scoreHealth", "st---- ;" + scoreHealth);
        }

    }

    /**
     * A total of exactly 0 shows the no-data text instead of mEvaluate.
     */
    private void setScore() {
        if (scoreHealth == 0) {
            mHealthDetail.setText(R.string.no_data_week);
        } else {
            mHealthDetail.setText(mEvaluate);
        }
        // Drops any animation still running from an earlier week, so two count-ups never
        // interleave.
        handler.removeCallbacksAndMessages(null);
        animIndex = 0;
        handler.sendEmptyMessageDelayed(animIndex++, 25);
    }

    /**
     * Created on the thread that constructs the activity, which is the main thread, so
     * handleMessage can touch views. Each message carries the value to show in msg.what.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mPgWeek.setProgress(msg.what);
            mScoreHealth.setText(String.valueOf(msg.what));
            mPgWeek.setProgress(msg.what);
            // Keeps posting every 25 ms while animIndex has not passed scoreHealth, so the display
            // steps 0, 1, ... up to the score. Example: a score of 40 takes 41 messages, about one
            // second. A negative score shows 0 and stops.
            if (animIndex <= scoreHealth) {
                handler.sendEmptyMessageDelayed(animIndex++, 25);
            }

        }
    };

    private void initTopBar() {
        mCommonTopBar.setTitleColor(R.color.white);
        mCommonTopBar.setTitle(getResources().getString(R.string.health_weekly));
        mCommonTopBar.setUpLeftImgOption(R.drawable.back_imageview_ecg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mCommonTopBar.setUpRightImgOneOption(R.drawable.share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scroll view holding the whole report is what gets passed to the share
                // helper.
                ShareUtils.share(HealthWeeklyActivity.this, mSv);
            }
        });
    }

    /**
     * doInBackground runs the queries off the main thread, and onPostExecute feeds the results to
     * the UI methods on the main thread. Its fields carry the results between the two.
     */
    private class ReadDbTask extends AsyncTask<String, String, String> {

        List<DBModel> stepData = null;
        List<SleepWeekModel> mSleepWeekModel = null;
        List<DBModel> hrModels = null;
        private List<DBModel> all;

        @Override
        protected String doInBackground(final String... params) {
            // params[0] is the selected week's time in milliseconds as a string, and Long.valueOf
            // throws NumberFormatException if it is not numeric.
            stepData = DataUtilsManager.getDateOnDay(Long.valueOf(params[0]), "stepCount", 1);
            mSleepWeekModel = DataUtilsManager.getSleepWeekDate(HealthWeeklyActivity.this, Long.valueOf(params[0]));

            all = LitePal.findAll(DBModel.class);

            hrModels = DataUtilsManager.getDateOnDay(Long.valueOf(params[0]), "heartRate", 1);

            return params[1];
        }

        @Override
        protected void onPostExecute(String s) {
            setStepData(stepData);
            updateSleepUI(mSleepWeekModel);

            List<DBModel> dbModels = new ArrayList<>();
            for (DBModel dbModel : hrModels) {
                // Keeps only records with non-zero oxygen, heart rate and systolic pressure. If
                // none pass, the unfiltered query result is used below.
                if (dbModel.getBloodOxygen() != 0 && dbModel.getHeartRate() != 0 && dbModel.getBloodPressure_high() != 0) {
                    dbModels.add(dbModel);
                }
            }
            if (dbModels.size() > 0) {
                // Replaces the list with DateUtils.getEveryDayForWeekLists of the filtered records
                // before the four vital methods read it.
                hrModels = DateUtils.getEveryDayForWeekLists(dbModels);
            }
            // All four methods read the same list. setTiredProgress goes last because it calls
            // setScore.
            setHr(hrModels);
            setbp(hrModels);
            setbo(hrModels);
            setTiredProgress(hrModels);
            Log.i(TAG, "hrModels:---" + hrModels.toString());
            for (DBModel dbModel : all) {
                Log.i(TAG, dbModel.toString());
            }
            super.onPostExecute(s);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) may interrupt the background work, and a cancelled task does not reach
        // onPostExecute, so the views are not updated after destruction.
        mReadDbTask.cancel(true);
    }

    /**
     * Joins label and value into one string and styles them separately: style0 on the label range
     * [0, label length) and style1 on the value that follows.
     */
    private SpannableString getStyledText(String total, String stepCount) {
        SpannableString spannableString = new SpannableString(total + stepCount);
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.style0), 0, total.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.style1), total.length(), total.length() + stepCount.length(), Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }
}
