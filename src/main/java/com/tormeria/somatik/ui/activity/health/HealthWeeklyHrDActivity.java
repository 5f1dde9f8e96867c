/*
 * Shows a weekly health report with step, sleep, heart-rate, blood-pressure and tiredness
 * summaries, plus an overall score that counts up on screen. Picking a week in the time selector
 * shows a loading dialog and starts ReadDbTask. That task runs five database queries off the main
 * thread, then calls setData, updateSleepUI, setHr, setbp and setTiredProgress in that order on
 * the main thread. These steps share scoreHealth and mEvaluate: setData resets both, and each
 * later step adds its points and remark text. setScore then animates the final score through the
 * handler.
 */
package com.tormeria.somatik.ui.activity.health;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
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
import java.util.Iterator;
import java.util.List;

public class HealthWeeklyHrDActivity extends BaseActivity {
    private static final String TAG = HealthWeeklyHrDActivity.class.getSimpleName();

    @InjectView(R.id.mCommonTopBar)
    CommonTopBar mCommonTopBar;
    @InjectView(R.id.chart_hr)
    HealthWeeklyView chart_hr;

    @InjectView(R.id.no_data_hr)
    TextView mNoDataHr;
    @InjectView(R.id.no_data_bp)
    TextView mNoDataBp;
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
     * Running score for the selected week, which setData sets back to 0. The step, sleep,
     * heart-rate, blood-pressure and tiredness steps add at most 18, 18, 40, 18 and 10 points. A
     * float added with += is truncated when stored back into this int. The heart-rate and
     * tiredness terms become negative for readings far from their centers.
     */
    private int scoreHealth = 0;
    @InjectView(R.id.tv_average_wakeup_value)
    TextView mTvAverageWakeupValue;
    /**
     * Remark text shown under the score. It starts as null; setData replaces it before the later
     * steps append to it with +=.
     */
    private String mEvaluate;
    /**
     * Loading dialog created anew on every week selection and dismissed only at the end of
     * setTiredProgress.
     */
    private Dialog mDialog1;
    @InjectView(R.id.sc)
    ScrollableLayout mSc;
    @InjectView(R.id.sv)
    ScrollView mSv;
    private TextView mHealthDetail;
    private float mTop;

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
    /**
     * One hour in milliseconds. setData subtracts half of it to move readings from the midnight
     * hour back into the previous day.
     */
    private static long TimeInMillisPerHour = 60 * 60 * 1000;
    private ReadDbTask mReadDbTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.inject binds fields from it. health_detail has
        // no injected field, so it is looked up by hand just after.
        setContentView(R.layout.activity_health_weekly_hrd);
        ButterKnife.inject(this);
        mHealthDetail = (TextView) findViewById(R.id.health_detail);
        init();
    }

    private void init() {
        initText();
        initTopBar();
        initView();

        mSc.getHelper().setCurrentScrollableContainer(mSv);
        mTop = mTimeClick.getTop();
    }

    private void initText() {
        // One font loaded from assets is shared by all the numeric sleep, heart-rate and
        // blood-pressure text views. If the asset file is missing, createFromAsset throws and
        // onCreate fails.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/number.ttf");
        mTvSleepHour.setTypeface(font);
        mTvSleepMin.setTypeface(font);
        mTvDeepSleepHour.setTypeface(font);
        mTvDeepSleepMin.setTypeface(font);
        mTvLightSleepHour.setTypeface(font);
        mTvLightSleepMin.setTypeface(font);
        mTvAverageWakeupValue.setTypeface(font);
        mTvAverageHrValue.setTypeface(font);
        mTvHighestHrValue.setTypeface(font);
        mTvLowestHrValue.setTypeface(font);
        mTvAverageBpValue.setTypeface(font);
        mTvHighestBpValue.setTypeface(font);
        mTvLowestBpValue.setTypeface(font);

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
                ShareUtils.share(HealthWeeklyHrDActivity.this, mSv);
            }
        });
    }

    private void initView() {
        // The week labels come from DateUtils. The cast requires that the returned list really is
        // an ArrayList.
        ArrayList<String> dataTime = (ArrayList<String>) DateUtils.getWeekTimeData(this);
        mTimeClick.setTime(dataTime);
        mTimeClick.setParameter(new TimeClickView.ClickListener() {
            @Override
            public void cickListener(long li) {
                // Each selection shows the loading dialog and starts a fresh ReadDbTask, passing
                // the selected time in millis as text. The second argument is just handed back by
                // doInBackground, and onPostExecute does not use it.
                mDialog1 = BaseDialog.createLoadingDialog(HealthWeeklyHrDActivity.this, "正在为您打分...", false);
                mDialog1.show();
                mReadDbTask = new ReadDbTask();
                mReadDbTask.execute(new String[]{li + "", "stepCount"});
            }
        });

        // Each row pairs an upper bound with a color, giving the bands 0–70, 70–140, 140–210 and
        // 210–280. These are the bands setTiredProgress uses to choose the tiredness label, and
        // the maximum of 280 is the last bound.
        int[][] textValueArr = {
                {70, Color.parseColor("#EF746B")},
                {140, Color.parseColor("#FFB471")},
                {210, Color.parseColor("#6ED249")},
                {280, Color.parseColor("#FFB471")}
        };
        progressColorValueView.setColors(textValueArr);
        progressColorValueView.setMaxValue(280);

        progressColorValueView.setBottomTriangleColor(Color.parseColor("#4FA1B4"));
        progressColorValueView.setBottomLineColor(Color.parseColor("#4FA1B4"));
        progressColorValueView.setTopStrings(new String[]{"70", "140", "210", "280"});

    }

    /**
     * Adds up to 18 sleep points and one sleep remark from the week's per-day records. Durations
     * are handled as minutes when they are split into hours and minutes.
     */
    private void updateSleepUI(List<SleepWeekModel> sleepWeekModelList) {
        for (SleepWeekModel sleepWeekModel : sleepWeekModelList) {
            Log.i("test", sleepWeekModel.toString());
        }

        //本週睡眠数据
        if (sleepWeekModelList == null || sleepWeekModelList.size() < 1) {
            // An empty week appends the under-sleep remark and shows dashes without adding any
            // points.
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
            List<Long> startTimes = new ArrayList<>();//每天开始睡眠时间
            long weekSleepTime = 0;//一周总睡眠时长
            long weekDeepTime = 0;//一周总深睡时长

            // realDays counts only days with non-zero deep sleep. Days without deep sleep are
            // left out of the totals, and all averages divide by realDays.
            int realDays = 0;//有深睡记录的天数
            long wakeUpTimes = 0;//一周醒来的总时长
            float allwakeUpTimes = 0;//一周醒来的次数

            for (SleepWeekModel sleepWeekModel : sleepWeekModelList) {
                if (sleepWeekModel.getDeep_sleep_time() == 0) continue;
                weekSleepTime += sleepWeekModel.getSleep_time();
                weekDeepTime += sleepWeekModel.getDeep_sleep_time();
                allwakeUpTimes += sleepWeekModel.getWakeup_times();

                startTimes.add(sleepWeekModel.getStartTime());
                wakeUpTimes += sleepWeekModel.getWakeup_time();
                realDays++;
            }

            if (realDays != 0) {
                // Light sleep is what remains of total sleep after deep sleep and wake time; for
                // example, 2940 − 1050 − 140 gives 1750 minutes.
                long weekLightSleep = weekSleepTime - weekDeepTime - wakeUpTimes;
                mPbSleep.setProgress(weekDeepTime, weekLightSleep);
                mPbSleep.setProgress2(wakeUpTimes);
                mPbSleep.setNoData(false);

                String sleep = String.valueOf(weekSleepTime) + "||" + String.valueOf(weekDeepTime) + "||" + String.valueOf(realDays) + "||" + String.valueOf(allwakeUpTimes);
                Log.i("dev", sleep);

                // The per-day average uses integer division. For example, 2940 minutes over 7 days
                // is 420, which is shown as 7 h 0 min.
                mTvSleepHour.setText(String.valueOf(((int) (weekSleepTime / realDays)) / 60));
                mTvSleepMin.setText(String.valueOf(((int) (weekSleepTime / realDays)) % 60));
                mTvDeepSleepHour.setText(String.valueOf((int) (weekDeepTime / realDays) / 60));
                mTvDeepSleepMin.setText(String.valueOf((int) (weekDeepTime / realDays) % 60));
                mTvLightSleepHour.setText(String.valueOf((int) (weekLightSleep / realDays) / 60));
                mTvLightSleepMin.setText(String.valueOf((int) (weekLightSleep / realDays) % 60));
                // The wake-up count is a float, so its average keeps one decimal; 9 wake-ups over
                // 7 days shows 1.3.
                mTvAverageWakeupValue.setText(String.format("%.1f", allwakeUpTimes / realDays));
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

            if (realDays != 0) {
                // This test is equal to asking whether the average per counted day is above 450
                // minutes. If so, the full 18 points are added.
                if (weekSleepTime > realDays * 7.5 * 60) {
                    scoreHealth += 18;
                    mEvaluate = mEvaluate + getString(R.string.sufficient_sleeping);
                } else {
                    float score = 7.5f * 60;
                    long averTime = weekSleepTime / realDays;
                    // Below that, the points scale with the average. An average of 360 gives num =
                    // (450 − 360) / 450 × 18 = 3.6, so 14.4 is added and the fraction of the new
                    // total is dropped.
                    float num = ((score - averTime) / score) * 18;
                    scoreHealth += 18 - num;
                    mEvaluate = mEvaluate + getString(R.string.undersleep);
                }
            }

        }
        Log.i("scoreHealth", "sp---- ;" + scoreHealth);
    }

    /**
     * Shows the week's average, highest and lowest heart rate, fills chart_hr and adds up to 40
     * points. The list is read with size(), so it must not be null.
     */
    public void setHr(List<DBHrBean> hrBeen) {
        List<Integer> hrList = new ArrayList<Integer>();
        int avg = 0;
        int high = 0;
        int low = 0;

        // A single reading fills the three values but leaves chart_hr unchanged and adds no
        // points.
        if (hrBeen.size() == 1) {
            avg = hrBeen.get(0).getHeartRate();
            high = hrBeen.get(0).getHeartRate();
            low = hrBeen.get(0).getHeartRate();
            mNoDataHr.setVisibility(View.GONE);
        } else if (hrBeen.size() > 1) {
            int sumhr = 0;

            // low starts from the first reading and high starts from 0, so both end at the real
            // extremes for positive rates.
            low = hrBeen.get(0).getHeartRate();
            mNoDataHr.setVisibility(View.GONE);
            for (int i = 0; i < hrBeen.size(); i++) {
                hrList.add(hrBeen.get(i).getHeartRate());
                sumhr += hrBeen.get(i).getHeartRate();
                if (hrBeen.get(i).getHeartRate() > high)
                    high = hrBeen.get(i).getHeartRate();
                if (hrBeen.get(i).getHeartRate() < low)
                    low = hrBeen.get(i).getHeartRate();
            }
            avg = sumhr / hrList.size();
            // The points fall off linearly from 40 at an average of 75. An average of 60 gives (1
            // − 15/75) × 40 = 32, while averages above 150 subtract points.
            scoreHealth += (1 - (Math.abs(avg - 75) / 75.0f)) * 40;
            chart_hr.setListData(hrList);
            int day = 7;
            if (hrList.size() <= 7)
                day = hrList.size();
            // The chart then receives at most the first seven readings, which replace the full
            // list set just before.
            chart_hr.setListData(hrList.subList(0, day));

        } else {
            avg = 0;
            high = 0;
            low = 0;
            mNoDataHr.setVisibility(View.VISIBLE);
            chart_hr.setListData(hrList);
            scoreHealth = scoreHealth + 0;
        }
        mTvAverageHrValue.setText(avg + "");
        mTvHighestHrValue.setText(high + "");
        mTvLowestHrValue.setText(low + "");
    }


    /**
     * Shows average, highest and lowest systolic/diastolic pairs and draws both series on
     * chart_bp. It also adds up to 18 points and a remark based on the average systolic value.
     */
    public void setbp(List<DBModel> bpBeen) {
        List<Integer> bpListH = new ArrayList<Integer>();
        List<Integer> bpListL = new ArrayList<Integer>();
        int bloodPressureH = 0;
        int bloodPressureHHigh = 0;
        int bloodPressureHLow = 0;
        int bloodPressureL = 0;
        int bloodPressureLHigh = 0;
        int bloodPressureLLow = 0;

        if (bpBeen.size() == 1) {
            bpListH.add(bpBeen.get(0).getBloodPressure_high());
            bpListL.add(bpBeen.get(0).getBloodPressure_low());

            bloodPressureH = bpBeen.get(0).getBloodPressure_high();
            bloodPressureHHigh = bpBeen.get(0).getBloodPressure_high();
            bloodPressureHLow = bpBeen.get(0).getBloodPressure_high();

            bloodPressureL = bpBeen.get(0).getBloodPressure_low();
            bloodPressureLHigh = bpBeen.get(0).getBloodPressure_low();
            bloodPressureLLow = bpBeen.get(0).getBloodPressure_low();
            mNoDataBp.setVisibility(View.GONE);
        } else if (bpBeen.size() > 1) {
            int sumbph = 0;
            int sumbpl = 0;
            bloodPressureHLow = bpBeen.get(0).getBloodPressure_high();
            bloodPressureLLow = bpBeen.get(0).getBloodPressure_low();
            for (int i = 0; i < bpBeen.size(); i++) {
                bpListH.add(bpBeen.get(i).getBloodPressure_high());
                bpListL.add(bpBeen.get(i).getBloodPressure_low());

                sumbph += bpBeen.get(i).getBloodPressure_high();
                sumbpl += bpBeen.get(i).getBloodPressure_low();
                if (bpBeen.get(i).getBloodPressure_high() > bloodPressureHHigh)
                    bloodPressureHHigh = bpBeen.get(i).getBloodPressure_high();
                if (bpBeen.get(i).getBloodPressure_high() < bloodPressureHLow)
                    bloodPressureHLow = bpBeen.get(i).getBloodPressure_high();
                if (bpBeen.get(i).getBloodPressure_low() > bloodPressureLHigh)
                    bloodPressureLHigh = bpBeen.get(i).getBloodPressure_low();
                if (bpBeen.get(i).getBloodPressure_low() < bloodPressureLLow)
                    bloodPressureLLow = bpBeen.get(i).getBloodPressure_low();
            }
            bloodPressureH = sumbph / bpListH.size();
            // Both averages divide by the same count, because each reading adds one value to each
            // list.
            bloodPressureL = sumbpl / bpListH.size();
            mNoDataBp.setVisibility(View.GONE);
            chart_bp.setSelectedItemCallBack(new HealthWeeklyView.SelectedItemCallBack() {
                @Override
                public void getItem(int i) {

                }
            });

        } else {
            bloodPressureH = 0;
            bloodPressureHHigh = 0;
            bloodPressureHLow = 0;
            bloodPressureL = 0;
            bloodPressureLHigh = 0;
            bloodPressureLLow = 0;
            mNoDataBp.setVisibility(View.VISIBLE);
        }
        // This is the distance of the average systolic value from 115. A value of 130 gives 15,
        // which falls in the 10-point band. With no readings the average is 0, so no points are
        // added.
        int value = bloodPressureH - 115;
        if (Math.abs(value) < 10) {
            scoreHealth += 18;
        } else if (Math.abs(value) < 20) {
            scoreHealth += 10;
        } else if (Math.abs(value) < 40) {
            scoreHealth += 5;
        } else {
            scoreHealth = scoreHealth + 0;
        }

        // Only a positive average chooses a remark, so a week without readings adds none here.
        if (bloodPressureH > 120) {
            mEvaluate = mEvaluate + getString(R.string.evaluate_b);
        } else if (bloodPressureH <= 120 && bloodPressureH > 100) {
            mEvaluate = mEvaluate + getString(R.string.evaluate_b2);
        } else if (bloodPressureH <= 100 && bloodPressureH > 0) {
            mEvaluate = mEvaluate + getString(R.string.evaluate_b3);
        }


        chart_bp.setDoubleListData(bpListH, bpListL);
        Log.i("scoreHealth", "bp---- ;" + scoreHealth);
        mTvAverageBpValue.setText(bloodPressureH + "/" + bloodPressureL);
        mTvHighestBpValue.setText(bloodPressureHHigh + "/" + bloodPressureLHigh);
        mTvLowestBpValue.setText(bloodPressureHLow + "/" + bloodPressureLLow);
    }

    /**
     * Averages the tiredness values, adds up to 10 points, and sets the label and remark for the
     * band the average falls in. It also moves the color-bar marker to that average.
     */
    private void setTiredProgress(List<DBModel> tiredBeen) {
        int tired = 0;
        int score = 0;
        for (int i = 0; i < tiredBeen.size(); i++) {
            tired += tiredBeen.get(i).getTiredValue();
        }
        // The average uses integer division. An empty list leaves tired at 0, which skips both the
        // points and every band below, so the label stays at no data.
        if (tiredBeen.size() > 0) tired /= tiredBeen.size();
        else {
            mEvaluate += getResources().getString(R.string.period);
            mTvTiredValue.setText(getResources().getString(R.string.no_data));
        }
        if (tired != 0) {
            // Lower tiredness scores higher. An average of 70 gives (210 / 280) × 10 = 7.5, which
            // the cast cuts to 7.
            score = (int) (((280 - tired) / 280.0f) * 10);
        }
        if (tired > 0 && tired <= 70) {
            mEvaluate += getResources().getString(R.string.tried_value1);
            mTvTiredValue.setText(getResources().getString(R.string.no_tired));
        } else if (tired > 70 && tired <= 140) {
            mEvaluate += getResources().getString(R.string.tried_value2);
            mTvTiredValue.setText(getResources().getString(R.string.mild_tired));
        } else if (tired > 140 && tired <= 210) {
            mEvaluate += getResources().getString(R.string.tried_value3);
            mTvTiredValue.setText(getResources().getString(R.string.middle_tired));
        } else if (tired > 210) {
            mEvaluate += getResources().getString(R.string.tried_value3);
            mTvTiredValue.setText(getResources().getString(R.string.heavy_tired));
        }
        Log.i("scoreHealth", "tr---- ;" + scoreHealth);
        scoreHealth = scoreHealth + score;
        setScore();
        progressColorValueView.setMove(tired);
        // This dialog is the one created in the selector listener, so it stays up until all the
        // rendering steps before this line have run.
        mDialog1.dismiss();
    }


    /**
     * Clears mEvaluate and scoreHealth, then groups the step records by day. It shows the total,
     * average, calories, mileage and the share of days above the step target, and adds up to 18
     * points.
     */
    private void setData(List<DBModel> models) {
        String totalStep = getResources().getString(R.string.total_step_count);
        String averageStep = getResources().getString(R.string.average_step_count);
        String calorie = getResources().getString(R.string.week_calorie);
        String mileage = getResources().getString(R.string.week_mileage);

        String value = SPUtils.getString(this, SPUtils.DISTANCE_UNIT);
        String distanceUnit = "mile";
        // Any stored unit other than "mile" is shown as km.
        if (!value.equals("mile")) {
            distanceUnit = "km";
        }
        mEvaluate = "";
        scoreHealth = 0;
        HashMap<Integer, DBModel> map = null;
        if (models != null && models.size() > 0) {
            map = new HashMap<>();
            for (int i = 0; i < models.size(); i++) {
                DBModel dbModel = models.get(i);
                // Records from hour 0 are moved back half an hour before the day key is worked
                // out, so they count for the previous day. When two records map to the same key,
                // the later one in the list replaces the earlier one.
                if (DateUtils.getHourFromLong(dbModel.getTimeInMillis()) == 0) {
                    //00点的数据归入前一天
                    map.put(DateUtils.getLongForWeek(this, (dbModel.getTimeInMillis() - TimeInMillisPerHour / 2)), dbModel);
                } else {
                    map.put(DateUtils.getLongForWeek(this, models.get(i).getTimeInMillis()), models.get(i));
                }
            }
        }

        int step = 0;
        String total = "--";
        String averageStepValue = "--";
        String calorieValue = "--cal";
        String mileageValue = "--" + distanceUnit;
        // With no records, this branch sets the keep-sport remark, dashes and an empty progress
        // ring, and adds no points.
        if (models == null || models.size() == 0) {
            mEvaluate = getString(R.string.keep_sport);
            mTvTotalStepCount.setText(getStyledText(totalStep, total), TextView.BufferType.SPANNABLE);
            mTvWeekMileage.setText(getStyledText(mileage, mileageValue), TextView.BufferType.SPANNABLE);
            mTvWeekCalorieValue.setText(getStyledText(calorie, "--kcal"), TextView.BufferType.SPANNABLE);
            mTvAverageStepCountValue.setText(getStyledText(averageStep, averageStepValue), TextView.BufferType.SPANNABLE);
            mTvDayCount.setText("--");
            mCv.setProgress(0.0F);
            scoreHealth += 0;
        } else {
            if (map != null && map.size() > 0) {
                int calory = 0;
                int days = 0;
                int couns = 0;
                // couns counts the distinct day keys in the map, not the raw records, so both the
                // average and the day share are per day. For example, 3 target days out of 7 gives
                // a progress of round(42.86) = 43.
                for (Iterator<Integer> it = map.keySet().iterator(); it.hasNext(); ) {
                    couns++;
                    DBModel dbModel = map.get(it.next());
                    step += dbModel.getStepCount();
                    if (dbModel.getStepCount() > TargetUtils.getTarget(this)) days++;
                    calory += dbModel.getCalory();
                }

                total = String.valueOf(step);
                mileageValue = String.valueOf(TargetUtils.getDistance(this, step)) + distanceUnit;
                calorieValue = calory + "kcal";
                averageStepValue = String.valueOf(step / couns);
                mTvTotalStepCount.setText(getStyledText(totalStep, total), TextView.BufferType.SPANNABLE);
                mTvWeekMileage.setText(getStyledText(mileage, mileageValue), TextView.BufferType.SPANNABLE);
                mTvWeekCalorieValue.setText(getStyledText(calorie, calorieValue), TextView.BufferType.SPANNABLE);
                mTvAverageStepCountValue.setText(getStyledText(averageStep, averageStepValue), TextView.BufferType.SPANNABLE);
                int progress = Math.round((days / (float) couns) * 100);
                mTvDayCount.setText(String.valueOf(days));
                mCv.setProgress(progress);

                int target = TargetUtils.getTarget(this);
                float a = step / ((float) couns);
                // The full points need a daily average above the stored "targetCount" value.
                // Otherwise the points scale with the average over TargetUtils.getTarget: 6000
                // over 10000 adds 10.8, which is stored as 10. Both branches replace mEvaluate
                // instead of appending to it.
                if (a / (float) SPUtils.getInt(this, "targetCount") > 1) {
                    scoreHealth += 18;
                    mEvaluate = getString(R.string.keep_sport);
                } else {
                    scoreHealth += a / (float) target * 18;
                    mEvaluate = getString(R.string.firm_up);
                }
            } else {
                mTvTotalStepCount.setText(getStyledText(totalStep, total), TextView.BufferType.SPANNABLE);
                mTvWeekMileage.setText(getStyledText(mileage, mileageValue), TextView.BufferType.SPANNABLE);
                mTvWeekCalorieValue.setText(getStyledText(calorie, calorieValue), TextView.BufferType.SPANNABLE);
                mTvAverageStepCountValue.setText(getStyledText(averageStep, averageStepValue), TextView.BufferType.SPANNABLE);
                mTvDayCount.setText("--");
                mCv.setProgress(0.0F);
            }
        }
    }

    /**
     * Shows the remark text, or a no-data message when the week scored 0, and then restarts the
     * count-up. Pending messages are dropped so that an earlier animation does not continue, and
     * the first message carries 0.
     */
    private void setScore() {
        if (scoreHealth == 0) {
            mHealthDetail.setText(R.string.no_data_week);
        } else {
            mHealthDetail.setText(mEvaluate);
        }
        handler.removeCallbacksAndMessages(null);
        scoreStep = 0;
        handler.sendEmptyMessageDelayed(scoreStep++, 25);
    }

    private int scoreStep;
    /**
     * Each message shows its what value as both the score text and the ring progress. It then
     * queues the next value 25 ms later as long as scoreStep has not passed scoreHealth. For a
     * score of 2 it shows 0, 1 and 2 and then stops, and a score of 80 takes about two seconds. A
     * score of 0 or below shows only 0.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mPgWeek.setProgress(msg.what);
            mScoreHealth.setText(String.valueOf(msg.what));
            mPgWeek.setProgress(msg.what);
            if (scoreStep <= scoreHealth) {
                handler.sendEmptyMessageDelayed(scoreStep++, 25);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the task keeps onPostExecute, and with it every view update, from running
        // after the activity is destroyed.
        mReadDbTask.cancel(true);
    }

    /**
     * Loads one week's data in the background and renders it on the main thread. Its lists are
     * written in doInBackground and read only in onPostExecute.
     */
    private class ReadDbTask extends AsyncTask<String, String, String> {

        List<DBModel> taskModels = null;
        List<SleepWeekModel> mSleepWeekModel = null;
        List<DBModel> hpModels = null;
        List<DBModel> tiredModels = null;
        List<DBHrBean> mDbHrBeen;

        @Override
        protected String doInBackground(String... strings) {
            // strings[0] is the selected time in millis as text, and every query is keyed by it.
            taskModels = DataUtilsManager.getDateOnDay(Long.valueOf(strings[0]), "stepCount", 1);
            mSleepWeekModel = DataUtilsManager.getSleepWeekDate(HealthWeeklyHrDActivity.this, Long.valueOf(strings[0]));
            hpModels = DataUtilsManager.getDateOnDay(Long.valueOf(strings[0]), "bloodPressure_high", 1);
            mDbHrBeen = DataUtilsManager.getHrData(Long.valueOf(strings[0]));
            tiredModels = DataUtilsManager.getDateOnDay(Long.valueOf(strings[0]), "tiredValue", 1);
            return strings[1];
        }

        @Override
        protected void onPostExecute(String s) {
            setData(taskModels);
            updateSleepUI(mSleepWeekModel);
            // setTiredProgress calls setScore and dismisses the loading dialog, so it runs after
            // setHr and setbp. The detail text is mEvaluate as built at the moment setScore runs.
            setHr(mDbHrBeen);

            List<DBModel> dbModels = new ArrayList<>();//血压数据
            for (DBModel model : hpModels) {
                // Only readings whose blood oxygen, heart rate and systolic value are all non-zero
                // count here. If any pass, DateUtils regroups them into per-day entries; if none
                // pass, the unfiltered query result goes to setbp.
                if (model.getBloodOxygen() != 0 && model.getHeartRate() != 0 && model.getBloodPressure_high() != 0) {
                    dbModels.add(model);
                }
            }
            if (dbModels.size() > 0) {
                hpModels = DateUtils.getEveryDayForWeekLists(dbModels);
            }
            setbp(hpModels);

            setTiredProgress(tiredModels);//疲劳信息

            for (DBHrBean dbHrBean : mDbHrBeen) {
                Log.i(TAG, dbHrBean.toString());
            }

            super.onPostExecute(s);
        }
    }

    /**
     * Builds one spannable string in which the title part uses style0 and the value part uses
     * style1. For example, a five-character title followed by "1234" gets the spans 0–5 and 5–9.
     */
    private SpannableString getStyledText(String textTitle, String textUnit) {
        SpannableString mSpannableString = new SpannableString(textTitle + textUnit);
        TextAppearanceSpan textTitleSpan = new TextAppearanceSpan(HealthWeeklyHrDActivity.this, R.style.style0);
        TextAppearanceSpan textUnitSpan = new TextAppearanceSpan(HealthWeeklyHrDActivity.this, R.style.style1);
        mSpannableString.setSpan(textTitleSpan, 0, textTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannableString.setSpan(textUnitSpan, textTitle.length(), textUnit.length() + textTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return mSpannableString;
    }
}
