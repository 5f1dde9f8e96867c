/*
 * Shows a weekly health summary for a week the user picks: steps, sleep, heart rate, a tiredness
 * level and a combined score that counts up from 0. Picking a week in the time selector opens a
 * loading dialog and starts a background task. That task reads step, tiredness, sleep and
 * heart-rate records for the chosen time. Back on the main thread the results pass through
 * setData, updateSleepUI, setHr and setTiredProgress in that order. These methods share
 * scoreHealth and mEvaluate: setData resets both, the next three add to them, and setTiredProgress
 * ends by calling setScore and closing the dialog. The score parts are up to 20 for steps, 20 for
 * sleep, 40 for heart rate and 20 for tiredness.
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
import java.util.List;
import java.util.Map;

public class HealthWeeklyHrActivity extends BaseActivity {
    @InjectView(R.id.chart_hr)
    HealthWeeklyView chart_hr;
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
    @InjectView(R.id.tv_average_wakeup_value)
    TextView mTvAverageWakeupValue;
    @InjectView(R.id.sc)
    ScrollableLayout mSc;
    @InjectView(R.id.sv)
    ScrollView mSv;
    /**
     * Loading dialog for a week query; each click replaces it with a new one, and it is dismissed
     * at the end of setTiredProgress.
     */
    private Dialog mDialog1;
    /**
     * Looked up by hand in onCreate rather than injected; setScore writes either the evaluation
     * text or the no-data message into it.
     */
    private TextView mHealthDetail;
    /**
     * The most recent query task; each click replaces it, and onDestroy cancels whichever one it
     * holds.
     */
    private ReadDbTask mReadDbTask;
    /**
     * Running total of the week's score. setData sets it to 0 and each later step adds its part,
     * so it holds the full score only after setTiredProgress has added the tiredness part.
     */
    private int scoreHealth = 0;
    /**
     * Next value the score animation will post; setScore resets it to 0 and the handler advances
     * it.
     */
    private int animatedScore;

    @InjectView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    /**
     * Evaluation text built in pieces. setData assigns the opening phrase, sleep and tiredness
     * phrases are appended after it, and setScore displays the result.
     */
    private String mEvaluate;
    /**
     * Milliseconds in one hour; setData subtracts half of it, 1,800,000 ms, when grouping records
     * by day.
     */
    private static long TimeInMillisPerHour = 3600000L;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_weekly_hr);
        // Must follow setContentView so the injector can find the layout's views; init below uses
        // them right away.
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

        mSc.getHelper().setCurrentScrollableContainer(mSv);
        mTop = mTimeClick.getTop();
    }

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");

    /**
     * Applies the number font from assets to the sleep and heart-rate figures only; the step,
     * calorie and tiredness views keep their layout font.
     */
    private void initText() {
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
    }

    private void initView() {
        // The cast needs DateUtils to return an ArrayList; any other List type would throw
        // ClassCastException here.
        ArrayList<String> weekTimeData = (ArrayList<String>) DateUtils.getWeekTimeData(this);
        mTimeClick.setTime(weekTimeData);
        mTimeClick.setParameter(new TimeClickView.ClickListener() {

            @Override
            public void cickListener(long mClickTime) {
                // Every click builds a new dialog and starts a new task. mDialog1 then refers only
                // to the newest dialog, which is the one setTiredProgress dismisses.
                mDialog1 = BaseDialog.createLoadingDialog(HealthWeeklyHrActivity.this, "", false);
                mDialog1.show();
                mReadDbTask = new ReadDbTask();
                // The click time travels as a string and is parsed back with Long.valueOf in
                // doInBackground; the second argument is only handed back as the task result.
                mReadDbTask.execute("" + mClickTime, "stepCount");
            }
        });

        // Each pair is an upper bound with its color on a 0 to 280 scale. The bounds 70, 140, 210
        // and 280 match the tiredness bands in setTiredProgress and the labels set below.
        progressColorValueView.setColors(new int[][]{{70, Color.parseColor("#EF746B")}, {140, Color.parseColor("#FFB471")}, {210, Color.parseColor("#6ED249")}, {280, Color.parseColor("#FFB471")}});
        progressColorValueView.setMaxValue(280);
        progressColorValueView.setBottomTriangleColor(Color.parseColor("#4FA1B4"));
        progressColorValueView.setBottomLineColor(Color.parseColor("#4FA1B4"));
        progressColorValueView.setTopStrings(new String[]{"70", "140", "210", "280"});

    }

    /**
     * Averages the week's sleep in minutes over the nights with deep sleep; nights without it are
     * left out of both the sums and the day count. Must run after setData, which resets mEvaluate.
     */
    private void updateSleepUI(List<SleepWeekModel> mSleepConsumedList) {
        // No sleep records: every sleep figure shows dashes, the undersleep phrase is appended,
        // and nothing is added to the score.
        if (null == mSleepConsumedList || mSleepConsumedList.size() < 1) {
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
            // Totals over the counted nights only. wakeupTimes is a float so the average wake-up
            // count keeps one decimal, for example 5 over 2 nights shows 2.5.
            int day = 0;
            long sleep = 0;
            long deep = 0;
            long light = 0;
            float wakeupTimes = 0;
            long wakeupTimeTotal = 0;
            List<Long> mLongList = new ArrayList<>();
            for (SleepWeekModel model : mSleepConsumedList) {
                mLongList.add(model.getStartTime());
                // A night with no deep sleep is not counted.
                if (model.getDeep_sleep_time() != 0) {
                    sleep += model.getSleep_time();
                    deep += model.getDeep_sleep_time();
                    wakeupTimes += model.getWakeup_times();
                    wakeupTimeTotal += model.getWakeup_time();
                    day++;
                }
            }
            if (day != 0) {
                // Light sleep is what remains of total sleep after deep sleep and awake time are
                // taken out, summed over the counted nights.
                light = sleep - deep - wakeupTimeTotal;
                mPbSleep.setProgress(deep, light);
                mPbSleep.setProgress2(wakeupTimeTotal);
                mPbSleep.setNoData(false);
                Log.i("dev", sleep + "||" + +deep + "||" + day + "||" + wakeupTimes);
                // Each total is divided by day with integer division, then split by 60. For
                // example, 1,260 over 3 nights is 420, shown as 7 and 0.
                mTvSleepHour.setText(String.valueOf((int) ((sleep / day) / 60)));
                mTvSleepMin.setText(String.valueOf((int) ((sleep / day) % 60)));
                mTvDeepSleepHour.setText(String.valueOf((int) ((deep / day) / 60)));
                mTvDeepSleepMin.setText(String.valueOf((int) ((deep / day) % 60)));
                mTvLightSleepHour.setText(String.valueOf((int) ((light / day) / 60)));
                mTvLightSleepMin.setText(String.valueOf((int) ((light / day) % 60)));
                mTvAverageWakeupValue.setText(String.format("%.1f", wakeupTimes / day));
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
            // Scoring: an average above 450 per night earns the full 20; otherwise the part
            // shrinks in proportion to the shortfall.
            if (day != 0) {
                if (sleep > day * 450) {
                    scoreHealth += 20;
                    mEvaluate += getString(R.string.sufficient_sleeping);
                } else {
                    // For 360 per night: 20 - 90/450*20 = 16. The compound assignment casts the
                    // float sum back to int, so fractions are dropped.
                    scoreHealth += 20 - (450 - (sleep / day)) / 450f * 20;
                    mEvaluate += getString(R.string.undersleep);
                }
            }
        }

        Log.i("scoreHealth", "sp---- ;" + scoreHealth);
    }

    /**
     * Shows the week's average, highest and lowest heart rate, feeds the chart and adds up to 40
     * to scoreHealth. Fewer than two samples count as no data: the no-data label shows, the chart
     * gets an empty list and all three figures read 0.
     */
    public void setHr(List<DBHrBean> list) {
        List<Integer> listHr = new ArrayList<>();
        int min = 0;
        int max = 0;
        int avg = 0;
        int total = 0;
        if (list.size() > 1) {
            // min starts at the first sample so the loop can only lower it; max starts at 0, which
            // any positive rate exceeds.
            min = list.get(0).getHeartRate();
            mNoDataHr.setVisibility(View.GONE);
        } else {
            mNoDataHr.setVisibility(View.VISIBLE);
            chart_hr.setListData(listHr);
            scoreHealth += 0;
        }
        if (list.size() > 1) {
            for (int i = 0; i < list.size(); i++) {
                listHr.add(list.get(i).getHeartRate()) ;
                total += list.get(i).getHeartRate();
                if (list.get(i).getHeartRate() > max){
                    max = list.get(i).getHeartRate();
                }
                if (list.get(i).getHeartRate() < min){
                    min = list.get(i).getHeartRate();
                }

            }
            if (listHr.size()>0){
                // Integer average, so 452 over 5 samples gives 90.
                avg = total / listHr.size();
            }else{
                avg = total;
            }
            // The closer the average is to 75, the higher the score. Avg 75 adds 40, avg 90 adds
            // 40*(1-15/75) = 32, and the part reaches 0 at 0 or 150. The compound assignment
            // truncates the sum to int.
            scoreHealth += 40 * (1 - (float) (Math.abs(avg - 75)) / 75);
            chart_hr.setListData(listHr);
            // The callback body is empty, so selecting a chart item changes nothing on this
            // screen.
            chart_hr.setSelectedItemCallBack(new HealthWeeklyView.SelectedItemCallBack() {
                @Override
                public void getItem(int index) {

                }
            });
        }

        Log.i("scoreHealth", "hr---- ;" + scoreHealth);
        mTvAverageHrValue.setText(avg + "");
        mTvHighestHrValue.setText(max + "");
        mTvLowestHrValue.setText(min + "");
    }

    /**
     * Averages the per-day tiredness values, picks a band text and adds up to 20 to scoreHealth.
     * It then starts the score animation and closes the loading dialog, which makes it the last
     * step of each load.
     */
    private void setTiredProgress(List<DBModel> listJsonData) {
        int val = 0;
        int total = 0;
        for (int i = 0; i < listJsonData.size(); i++) {
            total += listJsonData.get(i).getTiredValue();
        }
        if (listJsonData.size() > 0) {
            // Integer average of the entries; an empty list leaves val at 0.
            val = total / listJsonData.size();
        } else {
            mEvaluate += getResources().getString(R.string.period);
            mTvTiredValue.setText(getResources().getString(R.string.no_data));
        }

        int progress = 0;
        if (val != 0) {
            // Lower tiredness scores higher. val 105 gives (175/280)*20 = 12.5, cut to 12; val 0
            // adds nothing.
            progress = (int) (((float) (280 - val) / 280) * 20);
        }
        // Bands include their upper bound: 70 falls in the first band and 71 in the second. val 0
        // matches no band, so the text set above stays.
        if (val > 0 && val <= 70) {
            mEvaluate += getResources().getString(R.string.tried_value1);
            mTvTiredValue.setText(getResources().getString(R.string.no_tired));
        } else if (val > 70 && val <= 140) {
            mEvaluate += getResources().getString(R.string.tried_value2);
            mTvTiredValue.setText(getResources().getString(R.string.mild_tired));
        } else if (val > 140 && val <= 210) {
            mEvaluate += getResources().getString(R.string.tried_value3);
            mTvTiredValue.setText(getResources().getString(R.string.middle_tired));
        } else if (val > 210) {
            mEvaluate += getResources().getString(R.string.tried_value3);
            mTvTiredValue.setText(getResources().getString(R.string.heavy_tired));
        }
        Log.i("scoreHealth", "tr---- ;" + scoreHealth);
        scoreHealth += progress;
        // setScore has to follow the last addition so the animation counts up to the complete
        // score.
        setScore();
        // Moves the marker along the 0 to 280 bar configured in initView.
        progressColorValueView.setMove(val);
        mDialog1.dismiss();
    }

    /**
     * Fills the step, distance, calorie and goal-day figures, resets scoreHealth and mEvaluate,
     * and adds up to 20 for steps. It must run first in onPostExecute because of those resets.
     */
    private void setData(List<DBModel> modelList) {

        String str1 = getResources().getString(R.string.total_step_count);
        String str2 = getResources().getString(R.string.average_step_count);
        String str3 = getResources().getString(R.string.week_calorie);
        String str4 = getResources().getString(R.string.week_mileage);
        String distanceUnit = SPUtils.getString(this, SPUtils.DISTANCE_UNIT);
        // Any stored unit other than "mile" is shown as km.
        distanceUnit = distanceUnit.equals("mile") ? "mile" : "km";
        mEvaluate = "";
        int step = 0;
        int calory = 0;
        int days = 0;
        int achieveDays = 0;
        scoreHealth = 0;

        // Records are grouped by the key from DateUtils.getLongForWeek. A later record with the
        // same key replaces the earlier one in the map, so each key keeps one record.
        Map<Integer, DBModel> dbModelMap = null;
        if (null != modelList && modelList.size() > 0) {
            dbModelMap = new HashMap<>();
            for (int i = 0; i < modelList.size(); i++) {
                DBModel model = modelList.get(i);
                // Records at hour 0 are shifted back half an hour so they count for the previous day
                if (DateUtils.getHourFromLong(model.getTimeInMillis()) == 0) {
                    dbModelMap.put(DateUtils.getLongForWeek(this,model.getTimeInMillis() - TimeInMillisPerHour / 2), model);
                } else {
                    dbModelMap.put(DateUtils.getLongForWeek(this,modelList.get(i).getTimeInMillis()), model);
                }
            }
        }
        // No records: dashes in every step figure, the keep-sport phrase, and no step score.
        if (null == modelList || modelList.size() == 0) {
            mEvaluate = getString(R.string.keep_sport);
            mTvTotalStepCount.setText(getStyledText(str1, "--"), TextView.BufferType.SPANNABLE);
            mTvWeekMileage.setText(getStyledText(str4, "--" + distanceUnit), TextView.BufferType.SPANNABLE);
            mTvWeekCalorieValue.setText(getStyledText(str3, "--kcal"), TextView.BufferType.SPANNABLE);
            mTvAverageStepCountValue.setText(getStyledText(str2, "--"), TextView.BufferType.SPANNABLE);
            mTvDayCount.setText("--");
            mCv.setProgress(0);
            scoreHealth += 0;

        } else {
            if (null != dbModelMap && dbModelMap.size() > 0) {
                // days counts distinct keys, not records. A day reaches the goal only when its
                // steps are strictly above the target.
                for (Integer x : dbModelMap.keySet()) {
                    days++;
                    DBModel model = dbModelMap.get(x);
                    step += model.getStepCount();
                    if (model.getStepCount() > TargetUtils.getTarget(this)) {
                        achieveDays++;
                    }
                    calory += model.getCalory();
                }

                //总步数
                String totalStepValue = String.valueOf(step);
                //里程
                String mileage = String.valueOf(TargetUtils.getDistance(this, step));
                String week_mileage = mileage + distanceUnit;
                //卡路里
                String week_calory = calory + "kcal";
                //平均步数
                int average_step = step / days;
                String average_step_Value = String.valueOf(average_step);

                mTvTotalStepCount.setText(getStyledText(str1, totalStepValue), TextView.BufferType.SPANNABLE);
                mTvWeekMileage.setText(getStyledText(str4, week_mileage), TextView.BufferType.SPANNABLE);
                mTvWeekCalorieValue.setText(getStyledText(str3, week_calory), TextView.BufferType.SPANNABLE);
                mTvAverageStepCountValue.setText(getStyledText(str2, average_step_Value), TextView.BufferType.SPANNABLE);
                // Share of days at goal, rounded: 3 of 7 days is 42.86, shown as 43.
                int percent = Math.round(((float) achieveDays / days) * 100);
                mTvDayCount.setText(String.valueOf(achieveDays));
                mCv.setProgress(percent);

                //运动建议
                int sportTarget = TargetUtils.getTarget(this);
                // Full 20 when the daily average exceeds the value stored under "targetCount".
                // Otherwise the average is divided by the TargetUtils target, scaled to 20 and cut
                // to int. For example, 21,000 steps over 3 days with a target of 10,000 gives
                // 7,000/10,000*20 = 14.
                if ((float) step / days / SPUtils.getInt(this, "targetCount") > 1) {
                    scoreHealth += 20;
                    // Assigned rather than appended: this phrase opens the evaluation text that
                    // the later steps extend.
                    mEvaluate = getString(R.string.keep_sport);
                } else {
                    scoreHealth += (int) (((float) step / days / sportTarget) * 20);
                    mEvaluate = getString(R.string.firm_up);
                }

            } else {
                mTvTotalStepCount.setText(getStyledText(str1, "--"), TextView.BufferType.SPANNABLE);
                mTvWeekMileage.setText(getStyledText(str4, "--" + distanceUnit), TextView.BufferType.SPANNABLE);
                mTvWeekCalorieValue.setText(getStyledText(str3, "--cal"), TextView.BufferType.SPANNABLE);
                mTvAverageStepCountValue.setText(getStyledText(str2, "--"), TextView.BufferType.SPANNABLE);
                mTvDayCount.setText("--");
                mCv.setProgress(0);
            }
            Log.i("scoreHealth", "st---- ;" + scoreHealth);
        }
    }

    private void setScore() {
        // A total of exactly 0 shows the no-data message instead of the evaluation.
        if (scoreHealth == 0) {
            mHealthDetail.setText(R.string.no_data_week);
        } else {
            mHealthDetail.setText(mEvaluate);
        }
        // Clearing pending messages stops any animation still running from an earlier load before
        // it restarts at 0.
        handler.removeCallbacksAndMessages(null);
        animatedScore = 0;
        // Posts 0; the post-increment leaves animatedScore at 1 for the handler's next message.
        handler.sendEmptyMessageDelayed(animatedScore++, 25);
    }

    /**
     * Created on the thread that builds the activity, so its messages update views on the main
     * thread. It counts up one value per 25 ms message. Trace for scoreHealth 3: values 0, 1, 2
     * and 3 are shown, then animatedScore is 4 and posting stops. A negative score shows 0 and
     * stops.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mPgWeek.setProgress(msg.what);
            mScoreHealth.setText(String.valueOf(msg.what));
            mPgWeek.setProgress(msg.what);
            if (animatedScore <= scoreHealth) {
                handler.sendEmptyMessageDelayed(animatedScore++, 25);
            }
        }
    };

    private void initTopBar() {


        mCommonTopBar.setTitleColor(R.color.white);
        mCommonTopBar.setTitle(getResources().getString(R.string.health_weekly));


        mCommonTopBar.setUpLeftImgOption(R.drawable.back_imageview_ecg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HealthWeeklyHrActivity.this.finish();
            }
        });
        mCommonTopBar.setUpRightImgOneOption(R.drawable.share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the scroll view that holds the whole weekly report.
                ShareUtils.share(HealthWeeklyHrActivity.this, mSv);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A cancelled AsyncTask does not call onPostExecute, so results are not written into views
        // of a finished activity. Passing true also interrupts a query still running.
        mReadDbTask.cancel(true);
    }

    /**
     * Joins label and value into one string. style0 spans the label and style1 spans the value. For
     * example, "Steps" + "1234" styles "Steps" and "1234".
     */
    private SpannableString getStyledText(String str1, String str2) {
        SpannableString spanString = new SpannableString(str1 + str2);
        // Span offsets index the joined string: with "Steps" and "1234" the label spans characters
        // 0 to 4 and the value characters 5 to 8.
        spanString.setSpan(
                new TextAppearanceSpan(this, R.style.style0), 0, str1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new TextAppearanceSpan(this, R.style.style1),
                str1.length(), str1.length() + str2.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * Loads one week's data off the main thread and applies it on the main thread; its fields
     * carry the results from doInBackground to onPostExecute.
     */
    private class ReadDbTask extends AsyncTask<String, String, String> {
        List<DBModel> taskModels = null;
        List<SleepWeekModel> mSleepWeekModel = null;
        List<DBHrBean> mDbHrBeen;
        List<DBModel> hrModels = null;

        @Override
        protected String doInBackground(String... params) {
            // All four queries use the same clicked time; the tiredness query reuses the step
            // record type DBModel.
            taskModels = DataUtilsManager.getDateOnDay(Long.valueOf(params[0]), "stepCount", 1);
            hrModels = DataUtilsManager.getDateOnDay(Long.valueOf(params[0]), "tiredValue", 1);
            mSleepWeekModel = DataUtilsManager.getSleepWeekDate(HealthWeeklyHrActivity.this, Long.valueOf(params[0]));
            mDbHrBeen = DataUtilsManager.getHrData(Long.valueOf(params[0]));
            return params[1];
        }

        @Override
        protected void onPostExecute(String s) {
            // Order matters. setData resets the score and text that updateSleepUI, setHr and
            // setTiredProgress then add to, and setTiredProgress shows the final result.
            setData(taskModels);
            updateSleepUI(mSleepWeekModel);

            List<DBModel> model = new ArrayList<>();
            // Zero tiredness readings are dropped before the per-day reduction, so they do not
            // pull the average down.
            for (DBModel hrModel : hrModels) {
                if (hrModel.getTiredValue() != 0) {
                    model.add(hrModel);
                }
            }

            // Heart-rate and tiredness lists are reduced through DateUtils only when non-empty;
            // otherwise they are passed on unchanged.
            if (mDbHrBeen != null && mDbHrBeen.size() > 0) {
                mDbHrBeen = DateUtils.getEveryDayForWeekListsHr(mDbHrBeen);
            }
            if (model.size() > 0) {
                model = DateUtils.getEveryDayForWeekLists(model);
            }
            setHr(mDbHrBeen);
            setTiredProgress(model);
            super.onPostExecute(s);
        }
    }
}
