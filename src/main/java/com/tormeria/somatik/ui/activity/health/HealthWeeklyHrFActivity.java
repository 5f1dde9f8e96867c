/*
 * Shows a weekly health report: steps, sleep, fatigue, heart rate, blood oxygen and a combined
 * score with summary text. Picking a week in the TimeClickView opens a loading dialog and starts
 * ReadDbTask, which reads five data sets off the UI thread. Its onPostExecute then feeds them, in
 * a fixed order, to setData, updateSleepUI, setTiredProgress, setHr, setbo and setScore. These
 * steps share two fields: scoreHealth collects points and mEvaluate collects summary text. setData
 * resets both, so it must run first. setScore then shows the text and starts a Handler loop that
 * counts the score display up from 0.
 */
package com.tormeria.somatik.ui.activity.health;

import android.app.Dialog;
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
import com.tormeria.somatik.bean.DBHrBean;
import com.tormeria.somatik.bean.SleepWeekModel;
import com.tormeria.somatik.manager.DataUtilsManager;
import com.tormeria.somatik.model.DBModel;
import com.tormeria.somatik.ui.BaseActivity;
import com.tormeria.somatik.ui.view.BaseDialog;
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

public class HealthWeeklyHrFActivity extends BaseActivity {

    private static final String TAG = HealthWeeklyHrEActivity.class.getSimpleName();
    /**
     * One hour in milliseconds. setData subtracts half of it (1,800,000 ms) from records stamped
     * in hour 0 before computing their map key.
     */
    private static long TimeInMillisPerHour = 3600000;

    /**
     * Created anew on every week click and dismissed at the end of setTiredProgress.
     */
    private Dialog mDialog1;
    /**
     * Holds only the most recently started read task; onDestroy cancels this one.
     */
    private ReadDbTask mReadDbTask;

    @InjectView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    @InjectView(R.id.chart_hr)
    HealthWeeklyView chart_hr;
    @InjectView(R.id.chart_bo)
    HealthWeeklyView chart_bo;
    @InjectView(R.id.time_click)
    TimeClickView mTimeClick;
    private float mTop;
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
    /**
     * Summary text built up across setData, updateSleepUI, setTiredProgress and setbo. setData
     * assigns it first and the later steps append to it.
     */
    private String mEvaluate;
    @InjectView(R.id.score_health)
    TextView mScoreHealth;
    /**
     * Points added by each step of onPostExecute, zeroed in setData. setScore's animation counts
     * up to this value.
     */
    private int scoreHealth = 0;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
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
    private TextView mHealthDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_weekly_hrf);
        // Must follow setContentView so the lookups find the inflated views; init below uses the
        // injected fields right away.
        ButterKnife.inject(this);
        // Not an @InjectView field, so it is bound here by hand. setScore writes the summary text
        // into it.
        mHealthDetail = (TextView) findViewById(R.id.health_detail);
        init();
        Log.i("zgy", "onCreate()");
    }

    /**
     * No data is read here; loading starts only from the week click listener that initView
     * installs.
     */
    private void init() {
        initText();
        initTopBar();
        initView();
        mSc.getHelper().setCurrentScrollableContainer(mSv);
        mTop = mTimeClick.getTop();
    }

    private void initText() {
        // createFromAsset throws if the font asset is missing. The one typeface is shared by the
        // sleep, heart rate and blood oxygen value views; the step and day count views keep their
        // default font.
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
    }

    private void initTopBar() {
        mCommonTopBar.setTitleColor(R.color.white);
        mCommonTopBar.setTitle(getResources().getString(R.string.health_weekly));
        // The left icon closes the screen and the right icon hands the scroll view to
        // ShareUtils.share.
        mCommonTopBar.setUpLeftImgOption(R.drawable.back_imageview_ecg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCommonTopBar.setUpRightImgOneOption(R.drawable.share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.share(HealthWeeklyHrFActivity.this, mSv);
            }
        });
    }


    private void initView() {
        // The week list comes from DateUtils and is cast to ArrayList for setTime.
        ArrayList<String> weekTimeData = (ArrayList<String>) DateUtils.getWeekTimeData(HealthWeeklyHrFActivity.this);
        mTimeClick.setTime(weekTimeData);
        mTimeClick.setParameter(new TimeClickView.ClickListener() {
            @Override
            public void cickListener(long time) {
                // Every click builds a fresh dialog and task. The time goes in as a string because
                // AsyncTask takes String arguments here, and doInBackground parses it back with
                // Long.valueOf.
                mDialog1 = BaseDialog.createLoadingDialog(HealthWeeklyHrFActivity.this, "正在为您打分...", false);
                mDialog1.show();
                mReadDbTask = new ReadDbTask();
                mReadDbTask.execute(time + "", "stepCount");
            }
        });

        // The thresholds 70, 140, 210 and 280 are the same band edges that setTiredProgress uses
        // to pick the fatigue label.
        progressColorValueView.setColors(new int[][]{
                {70, Color.parseColor("#EF746B")},
                {140, Color.parseColor("#FFB471")},
                {210, Color.parseColor("#6ED249")},
                {280, Color.parseColor("#FFB471")},
        });

        // 280 is also the ceiling in setTiredProgress's score formula, and the average fatigue
        // value passed to setMove is placed on this scale.
        progressColorValueView.setMaxValue(280);
        progressColorValueView.setBottomTriangleColor(Color.parseColor("#4FA1B4"));
        progressColorValueView.setBottomLineColor(Color.parseColor("#4FA1B4"));
        progressColorValueView.setTopStrings(new String[]{"70", "140", "210", "280"});
    }

    /**
     * Sleep times are in minutes. Only nights with non-zero deep sleep are summed, and averages
     * divide by their number.
     */
    private void updateSleepUI(List<SleepWeekModel> models) {
        for (SleepWeekModel sleepModel : models) {
            Log.i("test", sleepModel.toString());
        }
        // A null or empty list takes the else branch at the end: dashes, no-data bar and
        // undersleep text.
        if (null != models && models.size() >= 1) {
            long sleep_total_time = 0, deep_total_time = 0, wakeup_total_time = 0;
            int day_count = 0;
            float wakeup_total_time_count = 0;
            List<Long> start_list = new ArrayList<>();
            // 计算总和
            for (SleepWeekModel sleep : models) {
                start_list.add(sleep.getStartTime());
                // A night with zero deep sleep adds nothing, not even to day_count. So the
                // averages below cover only nights with deep sleep, while start_list still gets
                // every night.
                if (sleep.getDeep_sleep_time() != 0) {
                    sleep_total_time += sleep.getSleep_time();
                    deep_total_time += sleep.getDeep_sleep_time();
                    wakeup_total_time_count += sleep.getWakeup_times();
                    wakeup_total_time += sleep.getWakeup_time();
                    day_count++;
                }
            }
            if (day_count != 0) {
                // Light sleep is what remains of the total after deep sleep and wake time.
                long light_total_time = sleep_total_time - deep_total_time - wakeup_total_time;
                mPbSleep.setProgress(deep_total_time, light_total_time);
                mPbSleep.setProgress2(wakeup_total_time);
                mPbSleep.setNoData(false);
                Log.i("zgy", sleep_total_time+"||"+deep_total_time+"||"+day_count+"||"+wakeup_total_time_count);
                // The long division happens first, then the cast, then the hour/minute split.
                // Example: 2400 minutes over 5 nights gives 480, shown as 8 and 0.
                mTvSleepHour.setText(String.valueOf((int) (sleep_total_time / day_count) / 60));
                mTvSleepMin.setText(String.valueOf((int) (sleep_total_time / day_count) % 60));

                mTvDeepSleepHour.setText(String.valueOf((int) (deep_total_time / day_count) / 60));
                mTvDeepSleepMin.setText(String.valueOf((int) (deep_total_time / day_count) % 60));

                mTvLightSleepHour.setText(String.valueOf((int) (light_total_time / day_count) / 60));
                mTvLightSleepMin.setText(String.valueOf((int) (light_total_time / day_count) % 60));

                // Float division keeps a fraction, for example 7 wakeups over 5 nights shows 1.4.
                mTvAverageWakeupValue.setText(String.format("%.1f", wakeup_total_time_count / day_count));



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

            if (day_count != 0) {
                //大于7.5小时
                if (sleep_total_time > 450 * day_count) {
                    scoreHealth += 18;
                    mEvaluate += getString(R.string.sufficient_sleeping);
                } else {
                    // The average is a long division, and the compound assignment truncates the
                    // float sum back to int. Example: a 360-minute average gives 18 - (90 / 450) *
                    // 18 = 14.4, which adds 14 points to a score of 0.
                    scoreHealth += 18.0f - ((450.0f - (sleep_total_time / day_count)) / 450.0f) * 18.0f;

                    mEvaluate += getString(R.string.undersleep);
                }
            }
        } else {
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
        }

        Log.i("scoreHealth", "sp----" + " ;" + scoreHealth);


    }


    /**
     * Fills the heart rate chart and its average, highest and lowest values, and adds up to 40
     * points to scoreHealth. An empty list shows the no-data label, charts nothing and prints 0
     * for all three values.
     */
    public void setHr(List<DBHrBean> models) {
        int energyPerDay = 0;
        List<Integer> hrList = new ArrayList<>();
        int maxHr = 0, minHr = 0, averageHr = 0;
        // A single reading is its own average, highest and lowest, and is charted and scored.
        if (models.size() == 1) {
            hrList.add(models.get(0).getHeartRate());
            averageHr = models.get(0).getHeartRate();
            maxHr = models.get(0).getHeartRate();
            minHr = models.get(0).getHeartRate();
            mNoDataHr.setVisibility(View.GONE);
            // The 40 points are scaled by the distance from 75. An average of 60 gives (1 - 15/75)
            // * 40 = 32. An average of 0 or 150 gives 0, and an average beyond 150 gives a
            // negative amount.
            scoreHealth += (1 - (float) Math.abs(averageHr - 75) / 75) * 40;
            chart_hr.setListData(hrList);
        } else if (models.size() > 1) {
            // The minimum starts from the first reading so it can fall below it. The maximum
            // starts from 0, so it is the largest reading whenever any reading exceeds 0.
            minHr = models.get(0).getHeartRate();
            mNoDataHr.setVisibility(View.GONE);
            for (int i = 0; i < models.size(); i++) {
                hrList.add(models.get(i).getHeartRate());
                energyPerDay += models.get(i).getHeartRate();
                if (models.get(i).getHeartRate() > maxHr) {
                    maxHr = models.get(i).getHeartRate();
                }
                if (models.get(i).getHeartRate() < minHr) {
                    minHr = models.get(i).getHeartRate();
                }
            }
            // Integer division drops the fraction, for example 71, 72 and 74 average to 72.
            averageHr = energyPerDay / hrList.size();
            scoreHealth += (1 - (float) Math.abs(averageHr - 75) / 75) * 40;

            chart_hr.setListData(hrList);

            int size;
            if (hrList.size() <= 7) {
                size = hrList.size();
            } else {
                size = 7;
            }
            // This replaces the full list set just above, so the chart ends up showing at most the
            // first seven readings.
            chart_hr.setListData(hrList.subList(0, size));
        } else {
            mNoDataHr.setVisibility(View.VISIBLE);
            chart_hr.setListData(hrList);
            scoreHealth += 0;
        }
        mTvAverageHrValue.setText(averageHr + "");
        mTvHighestHrValue.setText(maxHr + "");
        mTvLowestHrValue.setText(minHr + "");
    }

    /**
     * Fills the blood oxygen chart and its average, highest and lowest values, adds 0 to 18 points
     * and appends one oxygen text. The average stays 0 for one reading and for an empty list, so
     * both score 0 and add no oxygen text.
     */
    public void setbo(List<DBModel> models) {
        int maxBo = 0;
        int minBo = 0;
        int energyPerDay = 0;
        int averageBo = 0;
        List<Integer> boList = new ArrayList<>();

        if (models.size() == 1) {
            boList.add(models.get(0).getBloodOxygen());
            averageBo = models.get(0).getBloodOxygen();
            maxBo = models.get(0).getBloodOxygen();
            minBo = models.get(0).getBloodOxygen();
            mNoDataBo.setVisibility(View.GONE);
        }

        if (models.size() > 1) {
            // Both extremes start from the first reading, so they are always real readings.
            minBo = models.get(0).getBloodOxygen();
            maxBo = models.get(0).getBloodOxygen();
            for (int i = 0; i < models.size(); i++) {
                boList.add(models.get(i).getBloodOxygen());
                energyPerDay += models.get(i).getBloodOxygen();
                if (models.get(i).getBloodOxygen() > maxBo) {
                    maxBo = models.get(i).getBloodOxygen();
                }
                if (models.get(i).getBloodOxygen() < minBo) {
                    minBo = models.get(i).getBloodOxygen();
                }
            }
            // Always true inside this branch, since every model added one entry. This is where the
            // no-data label is hidden for multiple readings.
            if (boList.size() > 1) {
                averageBo = energyPerDay / boList.size();
                mNoDataBo.setVisibility(View.GONE);
            }

            // The installed callback ignores the selected item.
            chart_bo.setSelectedItemCallBack(new HealthWeeklyView.SelectedItemCallBack() {
                @Override
                public void getItem(int item) {
                }
            });
        } else if (models.size() == 0) {
            mNoDataBo.setVisibility(View.VISIBLE);
        }
        // Points depend on the distance from 98. A distance of 0 or 1 (97 to 99) gives 18, 2 or 3
        // gives 10, under 40 gives 5, and anything else gives 0. Example: 96 is 2 away, so it gets
        // 10 points; an average of 0 is 98 away, so it gets 0.
        if (Math.abs(averageBo - 98) < 2) {
            scoreHealth += 18;
        } else if (Math.abs(averageBo - 98) < 4) {
            scoreHealth += 10;
        } else if (Math.abs(averageBo - 98) < 40) {
            scoreHealth += 5;
        } else {
            scoreHealth += 0;
        }

        // Above 94, 90 to 94 and 1 to 89 each select a different text; an average of 0 appends
        // nothing.
        if (averageBo > 94) {
            mEvaluate += getResources().getString(R.string.oxygen_analysis3_value);

        } else if (averageBo <= 94 && averageBo >= 90) {
            mEvaluate += getResources().getString(R.string.oxygen_analysis2_value);

        } else if (averageBo < 90 && averageBo > 0) {
            mEvaluate += getResources().getString(R.string.oxygen_analysis1_value);

        }

        Log.i("scoreHealth", "bo----" + " ;" + scoreHealth);

        mTvAverageBoValue.setText(averageBo + "%");
        mTvHighestBoValue.setText(maxBo + "%");
        mTvLowestBoValue.setText(minBo + "%");
        chart_bo.setListData(boList);
    }

    /**
     * 设置疲劳值进度
     */
    private void setTiredProgress(List<DBModel> tiredDBModel) {
        // 总值
        int sum = 0;
        // Points added to scoreHealth near the end of the method; they stay 0 when there is no
        // fatigue data.
        int scoreTried = 0;
        int t = 0;
        for (int i = 0; i < tiredDBModel.size(); i++) {
            sum += tiredDBModel.get(i).getTiredValue();
        }

        if (tiredDBModel.size() > 0) {
            // Integer average; for example 100, 110 and 106 sum to 316 and give 105.
            t = sum / tiredDBModel.size();
        } else {
            mEvaluate += getResources().getString(R.string.period);
            mTvTiredValue.setText(getResources().getString(R.string.no_data));
        }
        if (t != 0) {
            // Example: t = 105 gives (175 / 280) * 10 = 6.25, cast to 6 points. Smaller fatigue
            // earns more, with a maximum of 9 for t = 1.
            scoreTried = (int) ((280 - (t)) / 280f * 10);
        }

        // The bands are 1–70, 71–140, 141–210 and above 210. The top two share the same summary
        // text but differ in label. t = 0 matches no band and adds no text.
        if (t > 0 && t <= 70) {
            mEvaluate += getResources().getString(R.string.tried_value1);
            mTvTiredValue.setText(getResources().getString(R.string.no_tired));
        } else if (t > 70 && t <= 140) {
            mEvaluate += getResources().getString(R.string.tried_value2);
            mTvTiredValue.setText(getResources().getString(R.string.mild_tired));
        } else if (t > 140 && t <= 210) {
            mEvaluate += getResources().getString(R.string.tried_value3);
            mTvTiredValue.setText(getResources().getString(R.string.middle_tired));
        } else if (t > 210) {
            mEvaluate += getResources().getString(R.string.tried_value3);
            mTvTiredValue.setText(getResources().getString(R.string.heavy_tired));
        }


        Log.i("scoreHealth", "tr----" + " ;" + scoreHealth);
        // This runs before setHr and setbo. setScore is called after them in onPostExecute, so
        // the summary text and its zero check include their texts and points.
        scoreHealth += scoreTried;

        progressColorValueView.setMove(t);
        // Closes the dialog opened by the week click, before setHr, setbo and setScore run.
        mDialog1.dismiss();

    }

    /**
     * 设置当前界面 总步数 平均步数 总里程 周消耗能量 打卡的天数以及圆形进度条 总结
     */
    private void setData(List<DBModel> models) {
        String ts = getResources().getString(R.string.total_step_count);
        String as = getResources().getString(R.string.average_step_count);
        String ka = getResources().getString(R.string.week_calorie);
        String mileage = getResources().getString(R.string.week_mileage);
        String distanceUnit = SPUtils.getString(HealthWeeklyHrFActivity.this, SPUtils.DISTANCE_UNIT);
        // Any stored unit other than "mile" is shown as km.
        if (!distanceUnit.equals("mile")) {
            distanceUnit = "km";
        }
        // Resetting here is what lets the later steps of onPostExecute append to mEvaluate and add
        // to scoreHealth for this week only.
        mEvaluate = "";
        scoreHealth = 0;

        HashMap<Integer, DBModel> map = null;
        if (null != models && models.size() > 0) {
            map = new HashMap<Integer, DBModel>();
            for (int i = 0; i < models.size(); i++) {
                DBModel hourBean = models.get(i);
                // A record stamped in hour 0 is keyed by its time minus half an hour. Records with
                // the same key overwrite one another, so only the last one in the list counts.
                if (DateUtils.getHourFromLong(hourBean.getTimeInMillis()) == 0) {
                    map.put(DateUtils.getLongForWeek(HealthWeeklyHrFActivity.this, hourBean.getTimeInMillis()
                            - TimeInMillisPerHour / 2), hourBean);
                } else {
                    map.put(DateUtils.getLongForWeek(HealthWeeklyHrFActivity.this, models.get(i).getTimeInMillis()), hourBean);
                }
            }
        }


        // No step data: dashes everywhere, a progress of 0 and the keep_sport text, with no points
        // added.
        if (null == models || models.size() == 0) {
            mEvaluate = getString(R.string.keep_sport);
            mTvTotalStepCount.setText(getStyledText(ts, "--"), TextView.BufferType.SPANNABLE);
            mTvWeekMileage.setText(getStyledText(mileage, "--" + distanceUnit), TextView.BufferType.SPANNABLE);
            mTvWeekCalorieValue.setText(getStyledText(ka, "--kcal"), TextView.BufferType.SPANNABLE);
            mTvAverageStepCountValue.setText(getStyledText(as, "--"), TextView.BufferType.SPANNABLE);
            mTvDayCount.setText("--");
            mCv.setProgress(0.0f);
            scoreHealth += 0;
        } else if (map != null && map.size() > 0) {
            int totalCalory = 0;
            int step_totla = 0;
            int target_day = 0;
            int day_count = 0;

            // day_count is the number of distinct keys, not the number of records.
            for (Integer key : map.keySet()) {
                day_count++;
                DBModel entity = map.get(key);
                step_totla += entity.getStepCount();

                // 达标天数
                if (entity.getStepCount() > TargetUtils.getTarget(HealthWeeklyHrFActivity.this)) {
                    target_day++;
                }
                totalCalory += entity.getCalory();
            }
            String stepCount = String.valueOf(step_totla);
            String tm = String.valueOf(TargetUtils.getDistance(HealthWeeklyHrFActivity.this, step_totla)) + distanceUnit;
            String energyCostValue = totalCalory + "kcal";
            String averageStep = String.valueOf((int) (step_totla / day_count));


            mTvTotalStepCount.setText(getStyledText(ts, stepCount), TextView.BufferType.SPANNABLE);
            mTvWeekMileage.setText(getStyledText(mileage, tm), TextView.BufferType.SPANNABLE);
            mTvWeekCalorieValue.setText(getStyledText(ka, energyCostValue), TextView.BufferType.SPANNABLE);
            mTvAverageStepCountValue.setText(getStyledText(as, averageStep), TextView.BufferType.SPANNABLE);

            // Example: 3 target days out of 5 gives round(0.6 * 100) = 60.
            int percent = Math.round((float) (target_day) / (float) (day_count) * 100);
            mTvDayCount.setText(String.valueOf(target_day));
            mCv.setProgress(percent);

            int targetStep = TargetUtils.getTarget(HealthWeeklyHrFActivity.this);
            float stepPercent = (float) step_totla / (float) (day_count);
            // The average daily steps are compared with the "targetCount" preference here, but
            // scaled by TargetUtils.getTarget below. Both branches replace mEvaluate instead of
            // appending, because this is the first text of the report.
            if (stepPercent / SPUtils.getInt(HealthWeeklyHrFActivity.this, "targetCount") > 1.0f) {
                scoreHealth += 18;
                mEvaluate = getString(R.string.keep_sport);
            } else {
                // Example: an average of 6000 against a target of 8000 gives 0.75 * 18 = 13.5,
                // truncated to 13 points.
                scoreHealth += (int) ((stepPercent / (float) targetStep) * 18);
                mEvaluate = getString(R.string.firm_up);
            }
        } else {
            mTvTotalStepCount.setText(getStyledText(ts, "--"), TextView.BufferType.SPANNABLE);
            mTvWeekMileage.setText(getStyledText(mileage, "--" + distanceUnit), TextView.BufferType.SPANNABLE);
            mTvWeekCalorieValue.setText(getStyledText(ka, "--cal"), TextView.BufferType.SPANNABLE);
            mTvAverageStepCountValue.setText(getStyledText(as, "--"), TextView.BufferType.SPANNABLE);
            mTvDayCount.setText("--");
            mCv.setProgress(0.0f);
        }
    }

    private void setScore() {
        // A total of exactly 0 counts as a week with no data, even if some steps appended text.
        if (scoreHealth == 0) {
            mHealthDetail.setText(R.string.no_data_week);
        } else {
            mHealthDetail.setText(mEvaluate);
        }
        // Removing pending messages stops an animation still running from an earlier week, so two
        // loops never advance progressStep together.
        handler.removeCallbacksAndMessages(null);
        progressStep = 0;
        // The message carries 0 as its what value while progressStep moves to 1; each message
        // shows its own what value.
        handler.sendEmptyMessageDelayed(progressStep++, 25);
    }

    int progressStep;
    /**
     * Created without a Looper argument, so it runs on the thread that builds the activity, where
     * the views may be touched. Trace for a score of 2: it shows 0, 1 and then 2, and stops
     * because progressStep reaches 3. Each step takes 25 ms, so a score of 60 counts up in about
     * 1.5 s.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mPgWeek.setProgress(msg.what);
            mScoreHealth.setText(String.valueOf(msg.what));
            mPgWeek.setProgress(msg.what);
            // A score of 0 or below stops after showing 0, since progressStep is already 1.
            if (progressStep <= scoreHealth) {
                handler.sendEmptyMessageDelayed(progressStep++, 25);
            }
        }
    };


    /**
     * 读取数据库
     */
    private class ReadDbTask extends AsyncTask<String, String, String> {

        /**
         * Filled by doInBackground on a worker thread and read by onPostExecute on the UI thread;
         * AsyncTask makes the values written in the background visible there.
         */
        List<DBModel> taskModels = null;
        List<SleepWeekModel> mSleepWeekModel = null;
        List<DBModel> tiredModels = null;
        List<DBModel> bloodModels = null;
        List<DBHrBean> mDbHrBeen;


        @Override
        protected String doInBackground(String... args) {
            //获取全天步数
            taskModels = DataUtilsManager.getDateOnDay(Long.valueOf(args[0]), "stepCount", 1);
            //获取睡眠
            mSleepWeekModel = DataUtilsManager.getSleepWeekDate(HealthWeeklyHrFActivity.this, Long.valueOf(args[0]));
            //获取心率
            mDbHrBeen = DataUtilsManager.getHrData(Long.valueOf(args[0]));
            //获取疲劳值
            tiredModels = DataUtilsManager.getDateOnDay(Long.valueOf(args[0]), "tiredValue", 1);
            //获取血氧
            bloodModels = DataUtilsManager.getDateOnDay(Long.valueOf(args[0]), "bloodOxygen", 1);
            // The second argument passes through to onPostExecute unchanged.
            return args[1];
        }

        @Override
        protected void onPostExecute(String value) {
            // Order matters here. setData resets the score and text that the other steps add to.
            // setScore runs last; it fixes the summary text and starts the animation.
            setData(taskModels);
            updateSleepUI(mSleepWeekModel);
            setTiredProgress(tiredModels);
            setHr(mDbHrBeen);
            setbo(bloodModels);
            setScore();
            // Logs each heart rate record after the screen has been filled.
            for (DBHrBean dbHrBean : mDbHrBeen) {
                Log.i(TAG, dbHrBean.toString());
            }

            super.onPostExecute(value);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so a task still
        // reading does not update views after destruction.
        mReadDbTask.cancel(true);
    }

    /**
     * Styles s1 with style0 and s2 with style1. Example: "Steps:" + "1234" styles 0–6 and 6–10.
     */
    private SpannableString getStyledText(String s1, String s2) {
        // Both spans are exclusive at their ends, so text inserted at a boundary does not pick up
        // either style.
        SpannableString spannableString = new SpannableString(s1 + s2);
        TextAppearanceSpan textSpan0 = new TextAppearanceSpan(HealthWeeklyHrFActivity.this, R.style.style0);
        spannableString.setSpan(textSpan0, 0, s1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextAppearanceSpan textSpan1 = new TextAppearanceSpan(HealthWeeklyHrFActivity.this, R.style.style1);
        spannableString.setSpan(textSpan1, s1.length(), s1.length() + s2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
