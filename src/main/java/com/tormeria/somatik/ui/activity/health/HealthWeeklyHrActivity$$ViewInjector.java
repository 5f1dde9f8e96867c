/*
 * Binds an activity's view fields to the views of its inflated layout, and later clears them.
 * inject looks up each view by its layout id through the ButterKnife Finder, casts it to the
 * field's declared type and stores it on the target. reset sets the same fields back to null.
 * inject needs the layout to exist on the source, and reset clears every field inject fills, so
 * both lists must change together when a view is added or removed.
 */
package com.tormeria.somatik.ui.activity.health;

import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.view.HealthWeeklyView;
import com.tormeria.somatik.ui.view.PercentProgressView;
import com.tormeria.somatik.ui.view.ProgressColorValueView;
import com.tormeria.somatik.ui.view.SweepGradientCircleProgressBar;
import com.tormeria.somatik.ui.view.TimeClickView;
import com.tormeria.somatik.ui.view.xlistview.ScrollableLayout;
import com.tormeria.somatik.ui.widge.CommonTopBar;

/**
 * Has only static methods and keeps no state of its own; every reference it stores lives on the
 * target passed in.
 */
public class HealthWeeklyHrActivity$$ViewInjector {
  /**
   * Called once per target, after the layout is set. source is handed unchanged to every lookup.
   * findRequiredView throws when the id is missing rather than returning null, and the third
   * argument names the field in that error. A view of another type at an id fails at the cast with
   * ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.tormeria.somatik.ui.activity.health.HealthWeeklyHrActivity target, Object source) {
    target.mCommonTopBar = (CommonTopBar) finder.findRequiredView(source, 2131296509, "field 'mCommonTopBar'");
    target.chart_hr = (HealthWeeklyView) finder.findRequiredView(source, R.id.chart_hr, "field 'chart_hr'");
    target.mTimeClick = (TimeClickView) finder.findRequiredView(source, R.id.time_click, "field 'mTimeClick'");
    target.mTvTotalStepCount = (TextView) finder.findRequiredView(source, R.id.tv_total_step_count, "field 'mTvTotalStepCount'");
    target.mTvAverageStepCountValue = (TextView) finder.findRequiredView(source, R.id.tv_average_step_count, "field 'mTvAverageStepCountValue'");
    target.mTvWeekCalorieValue = (TextView) finder.findRequiredView(source, R.id.tv_week_calorie, "field 'mTvWeekCalorieValue'");
    target.mTvWeekMileage = (TextView) finder.findRequiredView(source, R.id.tv_week_mileage, "field 'mTvWeekMileage'");
    target.mPbSleep = (PercentProgressView) finder.findRequiredView(source, R.id.pb_sleep, "field 'mPbSleep'");
    target.mTvSleepHour = (TextView) finder.findRequiredView(source, R.id.tv_sleep_hour, "field 'mTvSleepHour'");
    target.mTvSleepMin = (TextView) finder.findRequiredView(source, R.id.tv_sleep_min, "field 'mTvSleepMin'");
    target.mTvDeepSleepHour = (TextView) finder.findRequiredView(source, R.id.tv_deep_sleep_hour, "field 'mTvDeepSleepHour'");
    target.mTvDeepSleepMin = (TextView) finder.findRequiredView(source, R.id.tv_deep_sleep_min, "field 'mTvDeepSleepMin'");
    target.mTvLightSleepHour = (TextView) finder.findRequiredView(source, R.id.tv_light_sleep_hour, "field 'mTvLightSleepHour'");
    target.mTvLightSleepMin = (TextView) finder.findRequiredView(source, R.id.tv_light_sleep_min, "field 'mTvLightSleepMin'");
    target.mTvAverageHrValue = (TextView) finder.findRequiredView(source, R.id.tv_average_hr_value, "field 'mTvAverageHrValue'");
    target.mTvHighestHrValue = (TextView) finder.findRequiredView(source, R.id.tv_highest_hr_value, "field 'mTvHighestHrValue'");
    target.mTvLowestHrValue = (TextView) finder.findRequiredView(source, R.id.tv_lowest_hr_value, "field 'mTvLowestHrValue'");
    target.progressColorValueView = (ProgressColorValueView) finder.findRequiredView(source, R.id.progressColorValueView, "field 'progressColorValueView'");
    target.mTvTiredValue = (TextView) finder.findRequiredView(source, R.id.tv_tired_value, "field 'mTvTiredValue'");
    target.mCv = (SweepGradientCircleProgressBar) finder.findRequiredView(source, R.id.cv, "field 'mCv'");
    target.mTvDayCount = (TextView) finder.findRequiredView(source, R.id.tv_day_count, "field 'mTvDayCount'");
    target.mPgWeek = (SweepGradientCircleProgressBar) finder.findRequiredView(source, R.id.pg_week, "field 'mPgWeek'");
    target.mScoreHealth = (TextView) finder.findRequiredView(source, R.id.score_health, "field 'mScoreHealth'");
    target.mNoDataHr = (TextView) finder.findRequiredView(source, R.id.no_data_hr, "field 'mNoDataHr'");
    target.mTvAverageWakeupValue = (TextView) finder.findRequiredView(source, R.id.tv_average_wakeup_value, "field 'mTvAverageWakeupValue'");
    target.mSc = (ScrollableLayout) finder.findRequiredView(source, R.id.sc, "field 'mSc'");
    // This ScrollView is the one the activity gives to its scrollable layout's helper and to
    // sharing, so it must stay of that type.
    target.mSv = (ScrollView) finder.findRequiredView(source, R.id.sv, "field 'mSv'");
  }

  /**
   * Drops each view reference so the target no longer holds views once they are released. Any
   * field read after this is null. It lists the same fields as inject, in the same order.
   */
  public static void reset(com.tormeria.somatik.ui.activity.health.HealthWeeklyHrActivity target) {
    target.mCommonTopBar = null;
    target.chart_hr = null;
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
    target.progressColorValueView = null;
    target.mTvTiredValue = null;
    target.mCv = null;
    target.mTvDayCount = null;
    target.mPgWeek = null;
    target.mScoreHealth = null;
    target.mNoDataHr = null;
    target.mTvAverageWakeupValue = null;
    target.mSc = null;
    target.mSv = null;
  }
}
