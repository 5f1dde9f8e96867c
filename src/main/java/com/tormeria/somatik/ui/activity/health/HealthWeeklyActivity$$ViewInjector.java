/*
 * Binds each view field of HealthWeeklyActivity to its element in the laid-out screen, and later
 * clears those fields. inject looks up each element by id through the ButterKnife Finder and casts
 * it into the field of the same name. reset sets each of those fields back to null. Both methods
 * cover the same set of fields, so a field added to or removed from one must be matched in the
 * other. The activity's ButterKnife.inject call comes right after setContentView, because every
 * lookup here needs the view to exist already.
 */
package com.tormeria.somatik.ui.activity.health;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.tormeria.somatik.R;

/**
 * Holds only static methods and no state; the target and the source to search are passed in on
 * each call.
 */
public class HealthWeeklyActivity$$ViewInjector {
  /**
   * Every lookup uses findRequiredView, so a missing id stops the binding with an error that
   * carries the quoted field description. Each cast throws ClassCastException if the element found
   * is of a different class than the field. Fields are filled in the listed order, so a failure
   * part way leaves the earlier fields set and the later ones untouched.
   */
  public static void inject(Finder finder, final com.tormeria.somatik.ui.activity.health.HealthWeeklyActivity target, Object source) {
    View view;
    // The top bar gets its title, back action and share action in the activity's initTopBar, which
    // runs after this binding.
    view = finder.findRequiredView(source, 2131296509, "field 'mCommonTopBar'");
    target.mCommonTopBar = (com.tormeria.somatik.ui.widge.CommonTopBar) view;
    view = finder.findRequiredView(source, R.id.chart_hr, "field 'chart_hr'");
    target.chart_hr = (com.tormeria.somatik.ui.view.HealthWeeklyView) view;
    view = finder.findRequiredView(source, R.id.chart_bo, "field 'chart_bo'");
    target.chart_bo = (com.tormeria.somatik.ui.view.HealthWeeklyView) view;
    view = finder.findRequiredView(source, R.id.chart_bp, "field 'chart_bp'");
    target.chart_bp = (com.tormeria.somatik.ui.view.HealthWeeklyView) view;
    view = finder.findRequiredView(source, R.id.time_click, "field 'mTimeClick'");
    target.mTimeClick = (com.tormeria.somatik.ui.view.TimeClickView) view;
    view = finder.findRequiredView(source, R.id.tv_total_step_count, "field 'mTvTotalStepCount'");
    target.mTvTotalStepCount = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_average_step_count, "field 'mTvAverageStepCountValue'");
    target.mTvAverageStepCountValue = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_week_calorie, "field 'mTvWeekCalorieValue'");
    target.mTvWeekCalorieValue = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_week_mileage, "field 'mTvWeekMileage'");
    target.mTvWeekMileage = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.pb_sleep, "field 'mPbSleep'");
    target.mPbSleep = (com.tormeria.somatik.ui.view.PercentProgressView) view;
    view = finder.findRequiredView(source, R.id.tv_sleep_hour, "field 'mTvSleepHour'");
    target.mTvSleepHour = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_sleep_min, "field 'mTvSleepMin'");
    target.mTvSleepMin = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_deep_sleep_hour, "field 'mTvDeepSleepHour'");
    target.mTvDeepSleepHour = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_deep_sleep_min, "field 'mTvDeepSleepMin'");
    target.mTvDeepSleepMin = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_light_sleep_hour, "field 'mTvLightSleepHour'");
    target.mTvLightSleepHour = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_light_sleep_min, "field 'mTvLightSleepMin'");
    target.mTvLightSleepMin = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_average_hr_value, "field 'mTvAverageHrValue'");
    target.mTvAverageHrValue = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_highest_hr_value, "field 'mTvHighestHrValue'");
    target.mTvHighestHrValue = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_lowest_hr_value, "field 'mTvLowestHrValue'");
    target.mTvLowestHrValue = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_average_bp_value, "field 'mTvAverageBpValue'");
    target.mTvAverageBpValue = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_highest_bp_value, "field 'mTvHighestBpValue'");
    target.mTvHighestBpValue = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_lowest_bp_value, "field 'mTvLowestBpValue'");
    target.mTvLowestBpValue = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_average_bo_value, "field 'mTvAverageBoValue'");
    target.mTvAverageBoValue = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_highest_bo_value, "field 'mTvHighestBoValue'");
    target.mTvHighestBoValue = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_lowest_bo_value, "field 'mTvLowestBoValue'");
    target.mTvLowestBoValue = (android.widget.TextView) view;
    // progressColorValueView is the 0 to 280 tiredness scale that the activity's initView
    // configures and setTiredProgress moves.
    view = finder.findRequiredView(source, R.id.progressColorValueView, "field 'progressColorValueView'");
    target.progressColorValueView = (com.tormeria.somatik.ui.view.ProgressColorValueView) view;
    view = finder.findRequiredView(source, R.id.tv_tired_value, "field 'mTvTiredValue'");
    target.mTvTiredValue = (android.widget.TextView) view;
    // mCv and mPgWeek share one view class. The activity uses mCv for the percentage of days over
    // the step target and mPgWeek for the animated health score.
    view = finder.findRequiredView(source, R.id.cv, "field 'mCv'");
    target.mCv = (com.tormeria.somatik.ui.view.SweepGradientCircleProgressBar) view;
    view = finder.findRequiredView(source, R.id.tv_day_count, "field 'mTvDayCount'");
    target.mTvDayCount = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.pg_week, "field 'mPgWeek'");
    target.mPgWeek = (com.tormeria.somatik.ui.view.SweepGradientCircleProgressBar) view;
    view = finder.findRequiredView(source, R.id.score_health, "field 'mScoreHealth'");
    target.mScoreHealth = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.no_data_hr, "field 'mNoDataHr'");
    target.mNoDataHr = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.no_data_bo, "field 'mNoDataBo'");
    target.mNoDataBo = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.no_data_bp, "field 'mNoDataBp'");
    target.mNoDataBp = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_average_wakeup_value, "field 'mTvAverageWakeupValue'");
    target.mTvAverageWakeupValue = (android.widget.TextView) view;
    // mSc and mSv must both be bound before the activity's init runs, because init registers mSv
    // as the current scrollable container of mSc's helper. mSv is also the view handed to
    // ShareUtils.share.
    view = finder.findRequiredView(source, R.id.sc, "field 'mSc'");
    target.mSc = (com.tormeria.somatik.ui.view.xlistview.ScrollableLayout) view;
    view = finder.findRequiredView(source, R.id.sv, "field 'mSv'");
    target.mSv = (android.widget.ScrollView) view;
  }

  /**
   * Nulls each field that inject binds, in the same order, so the target stops referencing the
   * views; any code that touches these fields afterwards sees null.
   */
  public static void reset(com.tormeria.somatik.ui.activity.health.HealthWeeklyActivity target) {
    target.mCommonTopBar = null;
    target.chart_hr = null;
    target.chart_bo = null;
    target.chart_bp = null;
    target.mTimeClick = null;
    target.mTvTotalStepCount = null;
    target.mTvAverageStepCountValue = null;
    target.mTvWeekCalorieValue = null;
    target.mTvWeekMileage = null;
    target.mPbSleep = null;
    target.mTvSleepHour = null;
    target.mTvSleepMin = null;
    target.mTvDeepSleepHour = null;
    target.mTvDeepSleepMin = null;
    target.mTvLightSleepHour = null;
    target.mTvLightSleepMin = null;
    target.mTvAverageHrValue = null;
    target.mTvHighestHrValue = null;
    target.mTvLowestHrValue = null;
    target.mTvAverageBpValue = null;
    target.mTvHighestBpValue = null;
    target.mTvLowestBpValue = null;
    target.mTvAverageBoValue = null;
    target.mTvHighestBoValue = null;
    target.mTvLowestBoValue = null;
    target.progressColorValueView = null;
    target.mTvTiredValue = null;
    target.mCv = null;
    target.mTvDayCount = null;
    target.mPgWeek = null;
    target.mScoreHealth = null;
    target.mNoDataHr = null;
    target.mNoDataBo = null;
    target.mNoDataBp = null;
    target.mTvAverageWakeupValue = null;
    target.mSc = null;
    target.mSv = null;
  }
}
