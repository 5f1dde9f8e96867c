/*
 * Shows a weekly health report (steps, sleep, heart rate, blood pressure, blood oxygen and
 * fatigue) plus a combined score for the week the user picks. Picking a week in mTimeClick shows a
 * loading dialog and starts ReadDbTask, which runs the DataUtilsManager queries off the main
 * thread. On the main thread, ReadDbTask then feeds the results through setData, updateSleepUI,
 * setHr, setbo, setbp and setTiredProgress, in that order. These methods share scoreHealth and
 * mEvaluate: setData resets both, and each later step adds its points and evaluation text.
 * setTiredProgress ends the chain by calling setScore, which animates the score from 0 up to the
 * total through a Handler.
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

public class HealthWeeklyHrEActivity extends BaseActivity {

    /**
     * The view fields below are filled by ButterKnife.inject in onCreate through the generated
     * injector. They are null until that call.
     */
    @InjectView(R.id.ctb_weekly)
    CommonTopBar mCommonTopBar;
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

    @InjectView(R.id.no_data_hr)
    TextView mNoDataHr;
    @InjectView(R.id.no_data_bo)
    TextView mNoDataBo;
    @InjectView(R.id.no_data_bp)
    TextView mNoDataBp;
    @InjectView(R.id.tv_average_wakeup_value)
    TextView mTvAverageWakeupValue;
    private static final String TAG = HealthWeeklyHrEActivity.class.getSimpleName();
    /**
     * A new loading dialog is created on each week selection; it is dismissed only at the end of
     * setTiredProgress.
     */
    private Dialog mDialog1;
    @InjectView(R.id.sc)
    ScrollableLayout mSc;
    @InjectView(R.id.sv)
    ScrollView mSv;
    private float mTop;
    private TextView mHealthDetail;
    /**
     * One hour in milliseconds, 3,600,000. setData subtracts half of it to move records taken in
     * the midnight hour back to the previous day.
     */
    private static long TimeInMillisPerHour = 1000 * 60 * 60;
    private ReadDbTask mReadDbTask;
    /**
     * Running total of the week's score. setData sets it to 0 and each later step of onPostExecute
     * adds its share, so the value is complete only once setTiredProgress has run.
     */
    private int scoreHealth = 0;
    /**
     * Evaluation text built the same way as the score. setData starts it off, later steps append
     * sentences to it, and setScore shows it when the score is non-zero.
     */
    private String mEvaluate;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_weekly_hre);
        ButterKnife.inject(this);
        // health_detail is not among the injected fields, so it is looked up by hand once the
        // layout is set. setScore writes the evaluation into it.
        mHealthDetail = (TextView)findViewById(R.id.health_detail);
        init();
    }

    private void init() {
        initText();
        initTopBar();
        initView();
        // This pairing needs both injected views, so it must come after ButterKnife.inject in
        // onCreate.
        mSc.getHelper().setCurrentScrollableContainer(mSv);
        mTop = mTimeClick.getTop();
    }

    private void initText() {
        // The font is loaded from assets once and shared by all the numeric sleep, heart rate,
        // oxygen and pressure labels. createFromAsset throws if the asset is missing, so a missing
        // file fails at startup.
        Typeface mFace = Typeface.createFromAsset(getAssets(), "fonts/number.ttf");
        mTvSleepHour.setTypeface(mFace);
        mTvSleepMin.setTypeface(mFace);

        mTvDeepSleepHour.setTypeface(mFace);
        mTvDeepSleepMin.setTypeface(mFace);

        mTvLightSleepHour.setTypeface(mFace);
        mTvLightSleepMin.setTypeface(mFace);
        mTvAverageWakeupValue.setTypeface(mFace);

        mTvAverageHrValue.setTypeface(mFace);
        mTvHighestHrValue.setTypeface(mFace);
        mTvLowestHrValue.setTypeface(mFace);
        mTvAverageBoValue.setTypeface(mFace);
        mTvHighestBoValue.setTypeface(mFace);
        mTvLowestBoValue.setTypeface(mFace);
        mTvAverageBpValue.setTypeface(mFace);
        mTvHighestBpValue.setTypeface(mFace);
        mTvLowestBpValue.setTypeface(mFace);
    }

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
                // The whole scroll view is handed to ShareUtils, so what is shared is the report
                // exactly as currently displayed.
                ShareUtils.share(HealthWeeklyHrEActivity.this, mSv);
            }
        });
    }


    private void initView() {
        // DateUtils supplies the week labels. The position later reported by the listener is sent
        // to ReadDbTask as a string, and each query parses it back with Long.valueOf.
        ArrayList<String> weekTimeData = (ArrayList) DateUtils.getWeekTimeData(this);
        mTimeClick.setTime(weekTimeData);
        mTimeClick.setParameter(new TimeClickView.ClickListener() {
            @Override
            public void cickListener(long position) {
                // Each selection shows a fresh loading dialog and starts a new ReadDbTask, and
                // only the newest task is kept in mReadDbTask. The dialog stays up until
                // setTiredProgress dismisses it.
                mDialog1 = BaseDialog.createLoadingDialog(HealthWeeklyHrEActivity.this, "正在为您打分...", false);
                mDialog1.show();
                mReadDbTask = new ReadDbTask();
                mReadDbTask.execute(position + "", "stepCount");
            }
        });


        //********** 以下是设置疲劳指数分布条的逻辑 **********//
        progressColorValueView.setColors(
                new int[][]{
                        {70, Color.parseColor("#EF746B")},
                        {140, Color.parseColor("#FFB471")},
                        {210, Color.parseColor("#6ED249")},
                        {280, Color.parseColor("#FFB471")},
                }
        );

        // The colour bands end at 70, 140, 210 and 280, out of a maximum of 280. setTiredProgress
        // uses the same limits for its fatigue labels and its fatigue score, so these numbers have
        // to change together.
        progressColorValueView.setMaxValue(280);
        progressColorValueView.setBottomTriangleColor(Color.parseColor("#4FA1B4"));
        progressColorValueView.setBottomLineColor(Color.parseColor("#4FA1B4"));
        progressColorValueView.setTopStrings(new String[]{
                "70", "140", "210", "280"
        });
    }

    /**
     * Averages the week's sleep over the nights that have deep sleep and adds up to 18 points.
     * Values are split with /60 and %60, so they are treated as minutes: a total of 900 over 2
     * counted nights averages 450, shown as 7 hours and 30 minutes.
     */
    private void updateSleepUI(List<SleepWeekModel> mSleepModel) {
        for (SleepWeekModel model : mSleepModel) {
            Log.i("test", model.toString());
        }
        if (mSleepModel != null && mSleepModel.size() >= 1) {
            List<Long> startTimes = new ArrayList<>();
            long sleep_time = 0, deep_sleep_time = 0, wakeup_time = 0;
            int state = 0;
            float wakeup_time_count = 0;
            for (SleepWeekModel model : mSleepModel) {
                startTimes.add(model.getStartTime());

                // Only nights with non-zero deep sleep add to the totals and raise state, the
                // divisor for every average below. If no night has deep sleep, every value shows
                // "--" and no sleep score is added.
                if (model.getDeep_sleep_time() != 0) {
                    sleep_time += model.getSleep_time();
                    deep_sleep_time += model.getDeep_sleep_time();
                    wakeup_time_count += model.getWakeup_times();
                    wakeup_time += model.getWakeup_time();
                    state++;
                }
            }
            if (state != 0) {
                // Light sleep is whatever remains of the summed sleep time once the summed deep
                // sleep and awake time are taken out; it is then averaged like the others.
                long light_sleep_time = sleep_time - deep_sleep_time - wakeup_time;
                mPbSleep.setProgress(deep_sleep_time, light_sleep_time);
                mPbSleep.setProgress2(wakeup_time);
                mPbSleep.setNoData(false);
                Log.i("zgy", sleep_time + "||" + deep_sleep_time + "||" + state + "||" + wakeup_time_count);
                // sleep_time / state is long division, so any fraction of a minute is dropped
                // before the value is split into hours and minutes.
                mTvSleepHour.setText(String.valueOf((int) (sleep_time / state) / 60));
                mTvSleepMin.setText(String.valueOf((int) (sleep_time / state) % 60));
                mTvDeepSleepHour.setText(String.valueOf(((int) (deep_sleep_time / state)) / 60));
                mTvDeepSleepMin.setText(String.valueOf(((int) (deep_sleep_time / state)) % 60));
                mTvLightSleepHour.setText(String.valueOf((int) (light_sleep_time / state) / 60));
                mTvLightSleepMin.setText(String.valueOf((int) (light_sleep_time / state) % 60));
                // Wake-up counts are summed as a float so the average keeps one decimal: 5
                // wake-ups over 2 nights shows 2.5.
                mTvAverageWakeupValue.setText(String.format("%.1f", (float) wakeup_time_count / state));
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

            // 睡眠分析：平均睡眠时长以 7.5 小时为满分
            if (state != 0) {
                // An average above 450 minutes per counted night scores the full 18. Otherwise the
                // score falls linearly as 18 × average / 450. An average of 360 gives 14.4, and
                // the compound assignment to the int field truncates that to 14.
                if (sleep_time > 7.5 * 60 * state) {
                    scoreHealth += 18;
                    mEvaluate += getString(R.string.sufficient_sleeping);
                } else {
                    scoreHealth += (18 - ((7.5F * 60 - (sleep_time / state)) / (7.5F * 60) * 18));
                    mEvaluate += getString(R.string.undersleep);
                }
            }

        } else {
            // With no sleep records at all, the undersleep text is still appended, but no points
            // are added.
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
        Log.i("scoreHealth", "sp---- ;" + scoreHealth);

    }

    /**
     * Shows the average, highest and lowest heart rate and adds 40 × (1 − |average − 75| / 75) to
     * the score. An average of 60 gives 32 points, and an average below 0 or above 150 makes the
     * term negative, which lowers the total. Unlike setbp and setbo, this method appends no
     * evaluation text.
     */
    public void setHr(List<DBHrBean> mDbHrBeen) {
        List<Integer> listHR = new ArrayList<>();

        int max, min, average;
        if (mDbHrBeen.size() == 1) {
            listHR.add(mDbHrBeen.get(0).getHeartRate());
            average = mDbHrBeen.get(0).getHeartRate();
            max = mDbHrBeen.get(0).getHeartRate();
            min = mDbHrBeen.get(0).getHeartRate();
            mNoDataHr.setVisibility(View.GONE);
            scoreHealth += (40 * (1 - Math.abs(average - 75) / (float) 75));
            chart_hr.setListData(listHR);
        }
        else if (mDbHrBeen.size() > 1) {
            // 初始化max min
            max = 0;
            // max starts at 0 and min at the first reading, so the loop finds the true extremes
            // for positive rates.
            min = mDbHrBeen.get(0).getHeartRate();
            int total = 0;
            mNoDataHr.setVisibility(View.GONE);
            for (int i = 0; i < mDbHrBeen.size(); i++) {
                listHR.add(mDbHrBeen.get(i).getHeartRate());
                total += mDbHrBeen.get(i).getHeartRate();
                if (mDbHrBeen.get(i).getHeartRate() > max) {
                    max = mDbHrBeen.get(i).getHeartRate();
                }
                if (mDbHrBeen.get(i).getHeartRate() < min) {
                    min = mDbHrBeen.get(i).getHeartRate();
                }
            }
            // This is integer division: readings of 70, 71 and 73 total 214 and average 71.
            average = total / listHR.size();

            // 心率分析：平均心率越接近 75 得分越高
            scoreHealth += (40 * (1 - Math.abs(average - 75) / (float) 75));

            // 折线图最多显示 7 个点
            chart_hr.setListData(listHR);
            // The chart first receives the full list, then in a second call only the first seven
            // readings. With more than seven readings, the later ones count toward the average and
            // extremes but are left out of that last call.
            if (listHR.size() <= 7) {
                chart_hr.setListData(listHR.subList(0, listHR.size()));
            } else {
                chart_hr.setListData(listHR.subList(0, 7));
            }
        } else {
            // With no readings, all three labels show 0, the no-data text becomes visible and no
            // points are added.
            mNoDataHr.setVisibility(View.VISIBLE);
            chart_hr.setListData(listHR);
            average = 0;
            max = 0;
            min = 0;
            scoreHealth += 0;
        }


        mTvAverageHrValue.setText(average + "");
        mTvHighestHrValue.setText(max + "");
        mTvLowestHrValue.setText(min + "");
    }

    /**
     * Shows the average, highest and lowest pressure as systolic/diastolic pairs and draws both
     * series. It scores the average systolic value against 115 at 18, 10, 5 or 0 points. Both
     * averages divide by listHP.size(), which equals listLP.size() because every record adds to
     * both lists.
     */
    public void setbp(List<DBModel> mHPModel) {

        List<Integer> listHP = new ArrayList<>();
        List<Integer> listLP = new ArrayList<>();
        // Every value starts at 0. With no records the labels read 0/0, and the systolic average
        // of 0 lands in the zero-point band with no evaluation text.
        int maxHP = 0, maxLP = 0, minHP = 0, MinLP = 0, aveHP = 0, aveLP = 0, totalHP = 0, totalLP = 0;


        if (mHPModel.size() == 1) {
            listHP.add(mHPModel.get(0).getBloodPressure_high());
            listLP.add(mHPModel.get(0).getBloodPressure_low());


            maxHP = mHPModel.get(0).getBloodPressure_high();
            minHP = mHPModel.get(0).getBloodPressure_high();
            aveHP = mHPModel.get(0).getBloodPressure_high();
            maxLP = mHPModel.get(0).getBloodPressure_low();
            MinLP = mHPModel.get(0).getBloodPressure_low();
            aveLP = mHPModel.get(0).getBloodPressure_low();
            mNoDataBp.setVisibility(View.GONE);
        } else if (mHPModel.size() > 1) {

            // As in setHr, minimums start from the first record and maximums from 0.
            minHP = mHPModel.get(0).getBloodPressure_high();
            MinLP = mHPModel.get(0).getBloodPressure_low();

            for (int i = 0; i < mHPModel.size(); i++) {
                listHP.add(mHPModel.get(i).getBloodPressure_high());
                listLP.add(mHPModel.get(i).getBloodPressure_low());


                totalHP += mHPModel.get(i).getBloodPressure_high();
                totalLP += mHPModel.get(i).getBloodPressure_low();

                if (mHPModel.get(i).getBloodPressure_high() > maxHP) {
                    maxHP = mHPModel.get(i).getBloodPressure_high();
                }
                if (mHPModel.get(i).getBloodPressure_high() < minHP) {
                    minHP = mHPModel.get(i).getBloodPressure_high();
                }
                if (mHPModel.get(i).getBloodPressure_low() > maxLP) {
                    maxLP = mHPModel.get(i).getBloodPressure_low();
                }
                if (mHPModel.get(i).getBloodPressure_low() < MinLP) {
                    MinLP = mHPModel.get(i).getBloodPressure_low();
                }
            }
            // Both averages use integer division.
            aveHP = totalHP / listHP.size();
            aveLP = totalLP / listHP.size();

            mNoDataBp.setVisibility(View.GONE);

            chart_bp.setSelectedItemCallBack(new HealthWeeklyView.SelectedItemCallBack() {
                @Override
                public void getItem(int select_item) {
                }
            });

        } else {
            mNoDataBp.setVisibility(View.VISIBLE);
        }
        // 血压分析：平均收缩压越接近 115 得分越高
        int abs = Math.abs(aveHP - 115);
        // Example: an average of 128 is 13 away from 115, which is under 20 but not under 10. It
        // scores 10 and, being above 120, appends evaluate_b.
        if (abs < 10) {
            scoreHealth += 18;
        } else if (abs < 20) {
            scoreHealth += 10;
        } else if (abs < 40) {
            scoreHealth += 5;
        } else {
            scoreHealth += 0;
        }

        // The text bands are separate from the scoring bands: above 120, then 101 to 120, then 1
        // to 100. An average of 0 appends nothing.
        if (aveHP > 120) {
            mEvaluate += getString(R.string.evaluate_b);
        } else if (aveHP <= 120 && aveHP > 100) {
            mEvaluate += getString(R.string.evaluate_b2);
        } else if (aveHP <= 100 && aveHP > 0) {
            mEvaluate += getString(R.string.evaluate_b3);
        }

        // This runs in every case, so with no records the chart receives two empty lists.
        chart_bp.setDoubleListData(listHP, listLP);
        Log.i("scoreHealth", "bp---- ;" + scoreHealth);

        mTvAverageBpValue.setText(aveHP + "/" + aveLP);
        mTvHighestBpValue.setText(maxHP + "/" + maxLP);
        mTvLowestBpValue.setText(minHP + "/" + MinLP);
    }

    /**
     * Shows the average, highest and lowest blood oxygen as percentages and scores the average
     * against 98. A difference of 0 or 1 gives 18 points, 2 or 3 gives 10, up to 39 gives 5, and
     * anything larger gives 0.
     */
    public void setbo(List<DBModel> mBoModelD) {

        List<Integer> listBO = new ArrayList<>();
        int max = 0, min = 0, average = 0, total = 0;

        if (mBoModelD.size() == 1) {
            listBO.add(mBoModelD.get(0).getBloodOxygen());
            min = mBoModelD.get(0).getBloodOxygen();
            max = mBoModelD.get(0).getBloodOxygen();
            average = mBoModelD.get(0).getBloodOxygen();
            mNoDataBo.setVisibility(View.GONE);
        } else if (mBoModelD.size() > 1) {

            min = mBoModelD.get(0).getBloodOxygen();
            max = mBoModelD.get(0).getBloodOxygen();

            for (int i = 0; i < mBoModelD.size(); i++) {
                listBO.add(mBoModelD.get(i).getBloodOxygen());
                total += mBoModelD.get(i).getBloodOxygen();
                if (mBoModelD.get(i).getBloodOxygen() > max) {
                    max = mBoModelD.get(i).getBloodOxygen();
                }
                if (mBoModelD.get(i).getBloodOxygen() < min) {
                    min = mBoModelD.get(i).getBloodOxygen();
                }
            }
            if (listBO.size() > 1) {
                // Integer division: readings of 95, 96 and 98 average 96, which is 2 away from 98
                // and scores 10. Being above 94, it appends oxygen_analysis3_value.
                average = total / listBO.size();
                mNoDataBo.setVisibility(View.GONE);
            }

            chart_bo.setSelectedItemCallBack(new HealthWeeklyView.SelectedItemCallBack() {
                @Override
                public void getItem(int select_item) {
                }
            });

        } else {
            // With no records the average stays 0, which is 98 away and scores 0, and all labels
            // show 0%.
            mNoDataBo.setVisibility(View.VISIBLE);
        }
        // 血氧分析：平均血氧越接近 98 得分越高
        int abs_average = Math.abs(average - 98);
        if (abs_average < 2) {
            scoreHealth += 18;
        } else if (abs_average < 4) {
            scoreHealth += 10;
        } else if (abs_average < 40) {
            scoreHealth += 5;
        } else {
            scoreHealth += 0;
        }
        // Text bands are above 94, then 90 to 94, then 1 to 89. An average of 0 appends nothing.
        if (average > 94) {
            mEvaluate += getResources().getString(R.string.oxygen_analysis3_value);
        } else if (average <= 94 && average >= 90) {
            mEvaluate += getResources().getString(R.string.oxygen_analysis2_value);
        } else if (average < 90 && average > 0) {
            mEvaluate += getResources().getString(R.string.oxygen_analysis1_value);
        }

        Log.i("scoreHealth", "bo---- ;" + scoreHealth);
        mTvAverageBoValue.setText(average + "%");
        mTvHighestBoValue.setText(max + "%");
        mTvLowestBoValue.setText(min + "%");
        chart_bo.setListData(listBO);
    }

    /**
     * Averages the week's fatigue values, labels them on the 0 to 280 scale set up in initView,
     * and adds up to 10 points. It then finishes the report, so it must run last in onPostExecute:
     * setScore reads the completed scoreHealth and mEvaluate. This is also the only place the
     * loading dialog is dismissed.
     */
    private void setTiredProgress(List<DBModel> mTriedModel) {
        int totalTired = 0;
        for (int i = 0; i < mTriedModel.size(); i++) {
            totalTired += mTriedModel.get(i).getTiredValue();
        }

        // 底部描述
        int averageTired = 0;
        if (mTriedModel.size() > 0) {
            // Integer division. With no records averageTired stays 0, which means no fatigue
            // points, no band text and the bar marker at 0.
            averageTired = totalTired / mTriedModel.size();
        } else {
            mEvaluate += getResources().getString(R.string.period);
            mTvTiredValue.setText(getResources().getString(R.string.no_data));
        }
        int tiredScore = 0;
        if (averageTired != 0) {
            // Lower fatigue scores higher: an average of 100 gives 180 / 280 × 10 = 6.43,
            // truncated to 6. Averages above 280 give a negative score.
            tiredScore = (int) (((280 - averageTired) / (float) 280) * 10);
        }

        if (averageTired > 0 && averageTired <= 70) {
            mEvaluate += getResources().getString(R.string.tried_value1);
            mTvTiredValue.setText(getResources().getString(R.string.no_tired));
        } else if (averageTired > 70 && averageTired <= 140) {
            mEvaluate += getResources().getString(R.string.tried_value2);
            mTvTiredValue.setText(getResources().getString(R.string.mild_tired));
        } else if (averageTired > 140 && averageTired <= 210) {
            mEvaluate += getResources().getString(R.string.tried_value3);
            mTvTiredValue.setText(getResources().getString(R.string.middle_tired));
        } else if (averageTired > 210) {
            mEvaluate += getResources().getString(R.string.tried_value3);
            mTvTiredValue.setText(getResources().getString(R.string.heavy_tired));
        }
        // This log line runs before the fatigue points are added, so the logged total leaves them
        // out.
        Log.i("scoreHealth", "tr---- ;" + scoreHealth);
        scoreHealth += tiredScore;
        // The score animation starts before the bar marker moves and the dialog closes; all three
        // happen on the main thread within this call.
        setScore();
        progressColorValueView.setMove(averageTired);
        mDialog1.dismiss();
    }

    /**
     * Resets scoreHealth and mEvaluate, which is why it has to run first among the onPostExecute
     * steps. It then fills the step, distance and calorie texts from one record per day and adds
     * up to 18 step points.
     */
    private void setData(List<DBModel> mModel) {

        String total_step_count = getResources().getString(R.string.total_step_count);
        String average_step_count = getResources().getString(R.string.average_step_count);
        String week_calorie = getResources().getString(R.string.week_calorie);
        String week_mileage = getResources().getString(R.string.week_mileage);

        // Any distance unit setting other than "mile" is shown as km.
        String mileageUnit = SPUtils.getString(this, SPUtils.DISTANCE_UNIT);
        String mUnit = "km";
        if (mileageUnit.equals("mile")) {
            mUnit = "mile";
        }
        mEvaluate = "";
        scoreHealth = 0;
        HashMap<Integer, DBModel> mHashMap = null;
        if (mModel != null && mModel.size() > 0) {
            // Records are keyed by the day value from DateUtils.getLongForWeek. If two records
            // share a key, only the later one stays in the map, so day_count counts distinct days,
            // not records.
            mHashMap = new HashMap<Integer, DBModel>();

            for (int i = 0; i < mModel.size(); i++) {
                DBModel model = mModel.get(i);
                int hour = DateUtils.getHourFromLong(model.getTimeInMillis());
                // 当时间为0点的时候，减半小时，归到前一天
                if (hour == 0) {
                    // For example, a record taken at 00:10 is keyed as if taken at 23:40 on the
                    // day before.
                    mHashMap.put(DateUtils.getLongForWeek(this, model.getTimeInMillis() - (TimeInMillisPerHour / 2)), model);
                } else {
                    mHashMap.put(DateUtils.getLongForWeek(this, mModel.get(i).getTimeInMillis()), model);
                }
            }
        }

        if (mModel != null && mModel.size() != 0) {
            if (mHashMap != null && mHashMap.size() > 0) {
                int total = 0, day_count = 0;
                int calorie = 0;
                int countTemp = 0;
                for (Integer key : mHashMap.keySet()) {
                    day_count++;
                    DBModel model = mHashMap.get(key);
                    total += model.getStepCount();
                    // A day counts toward the goal only when its steps are strictly above
                    // TargetUtils.getTarget; a day exactly at the target does not count.
                    if (model.getStepCount() > TargetUtils.getTarget(this)) {
                        countTemp++;
                    }
                    calorie += model.getCalory();
                }
                String total_step_count_value = String.valueOf(total);
                String week_mileage_value = String.valueOf(TargetUtils.getDistance(this, total)) + mUnit;
                String week_calorie_value = calorie + "kcal";
                // Integer division over counted days: 50,000 steps over 7 days shows 7142.
                String average_step_count_value = String.valueOf(total / day_count);

                mTvTotalStepCount.setText(getStyledText(total_step_count, total_step_count_value), TextView.BufferType.SPANNABLE);
                mTvWeekMileage.setText(getStyledText(week_mileage, week_mileage_value), TextView.BufferType.SPANNABLE);
                mTvWeekCalorieValue.setText(getStyledText(week_calorie, week_calorie_value), TextView.BufferType.SPANNABLE);
                mTvAverageStepCountValue.setText(getStyledText(average_step_count, average_step_count_value), TextView.BufferType.SPANNABLE);

                // This is the share of counted days above the goal, rounded: 3 of 7 days gives
                // 42.86, shown as 43.
                int progress = Math.round(((float) countTemp / (float) day_count) * 100);
                mTvDayCount.setText(String.valueOf(countTemp));
                mCv.setProgress(progress);

                // 计步分析：平均步数达到目标即满分
                int target = TargetUtils.getTarget(this);
                float average_step = total / (float) day_count;
                // The full-score test uses the stored "targetCount" setting, while the partial
                // score below divides by TargetUtils.getTarget. mEvaluate is overwritten here, not
                // appended to. Partial example: an average of 6000 against a target of 8000 gives
                // 13.5, cast to 13.
                float radio = average_step / (float) SPUtils
                        .getInt(this, "targetCount");
                if (radio > 1) {
                    scoreHealth += 18;
                    mEvaluate = getString(R.string.keep_sport);
                } else {
                    scoreHealth += (int) (average_step / target * 18);
                    mEvaluate = getString(R.string.firm_up);
                }
            } else {
                mTvTotalStepCount.setText(getStyledText(total_step_count, "--"), TextView.BufferType.SPANNABLE);
                mTvWeekMileage.setText(getStyledText(week_mileage, "--" + mUnit), TextView.BufferType.SPANNABLE);
                mTvWeekCalorieValue.setText(getStyledText(week_calorie, "--cal"), TextView.BufferType.SPANNABLE);
                mTvAverageStepCountValue.setText(getStyledText(average_step_count, "--"), TextView.BufferType.SPANNABLE);

                mTvDayCount.setText("--");
                mCv.setProgress(0);
            }
        } else {
            // With no step records, the evaluation starts with the keep_sport text and no points
            // are added.
            mEvaluate = getString(R.string.keep_sport);

            mTvTotalStepCount.setText(getStyledText(total_step_count, "--"), TextView.BufferType.SPANNABLE);
            mTvWeekMileage.setText(getStyledText(week_mileage, "--" + mUnit), TextView.BufferType.SPANNABLE);
            mTvWeekCalorieValue.setText(getStyledText(week_calorie, "--kcal"), TextView.BufferType.SPANNABLE);
            mTvAverageStepCountValue.setText(getStyledText(average_step_count, "--"), TextView.BufferType.SPANNABLE);

            mTvDayCount.setText("--");
            mCv.setProgress(0);
            scoreHealth += 0;
        }
    }


    /**
     * Shows the evaluation text, or the no-data text when the score is 0, then restarts the
     * count-up. Pending messages from an earlier run are dropped, and a message with value 0 is
     * posted after 25 ms.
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

    /**
     * Each message shows its value on the ring and in the score text, then posts the next value 25
     * ms later as long as progressIndex has not passed scoreHealth. For a score of 2, the values
     * 0, 1 and 2 are shown; progressIndex is then 3, so the chain stops exactly at the score. A
     * score of 80 takes about two seconds, and a negative score shows only 0.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mPgWeek.setProgress(msg.what);
            // 修改健康报告的分数
            mScoreHealth.setText(String.valueOf(msg.what));
            mPgWeek.setProgress(msg.what);
            if (progressIndex <= scoreHealth) {
                handler.sendEmptyMessageDelayed(progressIndex++, 25);
            }
        }
    };
    /**
     * The next value to post, shared between setScore and handleMessage.
     */
    private int progressIndex;

    /**
     * Loads the chosen week's data in the background and hands it to the display methods on the
     * main thread. params[0] is the week position as a string and is parsed again for each query;
     * params[1] is returned unchanged as the result.
     */
    private class ReadDbTask extends AsyncTask<String, String, String> {
        List<DBModel> taskModels = null;
        List<SleepWeekModel> mSleepWeekModel = null;
        List<DBModel> hpModels = null;
        List<DBModel> tiredModels = null;
        List<DBModel> bloodModels = null;
        List<DBHrBean> mDbHrBeen;

        @Override
        protected String doInBackground(String... params) {

            taskModels = DataUtilsManager.getDateOnDay(Long.valueOf(params[0]), "stepCount", 1);
            mSleepWeekModel = DataUtilsManager.getSleepWeekDate(HealthWeeklyHrEActivity.this, Long.valueOf(params[0]));
            hpModels = DataUtilsManager.getDateOnDay(Long.valueOf(params[0]), "bloodPressure_high", 1);
            mDbHrBeen = DataUtilsManager.getHrData(Long.valueOf(params[0]));
            tiredModels = DataUtilsManager.getDateOnDay(Long.valueOf(params[0]), "tiredValue", 1);
            bloodModels = DataUtilsManager.getDateOnDay(Long.valueOf(params[0]), "bloodOxygen", 1);
            return params[1];
        }

        @Override
        protected void onPostExecute(String params) {
            // Order matters here. setData resets the shared score and text, and setTiredProgress,
            // which calls setScore and dismisses the dialog, has to come last.
            setData(taskModels);
            updateSleepUI(mSleepWeekModel);
            setHr(mDbHrBeen);
            setbo(bloodModels);

            //********** 过滤掉血压、血氧、脉率为空的数据 **********//
            List<DBModel> filteredHpModel = new ArrayList<>();
            // For blood pressure, only records with non-zero oxygen, heart rate and systolic
            // pressure are kept. If none remain, setbp receives the unfiltered list instead.
            for (DBModel model : hpModels) {
                if (model.getBloodOxygen() != 0 && model.getHeartRate() != 0 && model.getBloodPressure_high() != 0) {
                    filteredHpModel.add(model);
                }
            }
            if (filteredHpModel.size() > 0) {
                // The kept records are replaced by the list that DateUtils.getEveryDayForWeekLists
                // builds from them.
                hpModels = DateUtils.getEveryDayForWeekLists(filteredHpModel);
            }


            setbp(hpModels);
            setTiredProgress(tiredModels);
            for (DBHrBean dbHrBean:mDbHrBeen){
                Log.i(TAG,dbHrBean.toString());
            }
            super.onPostExecute(params);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A read still in progress then ends in onCancelled instead of onPostExecute, so its
        // results are not applied to the destroyed activity.
        mReadDbTask.cancel(true);
    }

    /**
     * Joins label and value into one string, styling the label with style0 and the value with
     * style1. For a 5-character label and the value "1200", style0 covers indexes 0 to 4 and
     * style1 covers 5 to 8.
     */
    private SpannableString getStyledText(String string, String param) {
        SpannableString spannableString = new SpannableString(string + param);
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.style0), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.style1), string.length(), string.length() + param.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
