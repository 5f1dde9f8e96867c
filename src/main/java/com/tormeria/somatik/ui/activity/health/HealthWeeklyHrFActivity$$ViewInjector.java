/*
 * Binds the views of the weekly health screen's layout to the activity's fields, and clears them
 * again. inject looks up each view in source through ButterKnife's Finder, casts it to the field's
 * declared type and stores it in target. reset sets the same 32 fields back to null.
 * ButterKnife.inject(this) in the activity's onCreate dispatches here, so every @InjectView field
 * is usable once that call returns. The activity's mHealthDetail is not among these fields; the
 * activity looks it up itself.
 */
package com.tormeria.somatik.ui.activity.health;

import android.view.View;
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

public class HealthWeeklyHrFActivity$$ViewInjector {
    /**
     * Each lookup goes through findRequiredView, which throws when source has no view with that id
     * and puts the quoted field text in the message. A layout missing any of these 32 views
     * therefore fails here at once, instead of leaving a null field to fail later. The cast after
     * each lookup throws ClassCastException if the layout holds a different view type under that
     * id. The local view is reused for every lookup and carries nothing from one to the next.
     */
    public static void inject(ButterKnife.Finder finder, final com.tormeria.somatik.ui.activity.health.HealthWeeklyHrFActivity target, Object source) {
        View view;
        // Unlike the lookups below, this one passes a literal integer id rather than an R.id
        // constant. Whatever view carries that id in the inflated layout must be a CommonTopBar,
        // or the cast on the next line throws.
        view = finder.findRequiredView(source, 2131296509, "field 'mCommonTopBar'");
        target.mCommonTopBar = (CommonTopBar) view;
        view = finder.findRequiredView(source, R.id.chart_hr, "field 'chart_hr'");
        target.chart_hr = (HealthWeeklyView) view;
        view = finder.findRequiredView(source, R.id.chart_bo, "field 'chart_bo'");
        target.chart_bo = (HealthWeeklyView) view;
        view = finder.findRequiredView(source, R.id.time_click, "field 'mTimeClick'");
        target.mTimeClick = (TimeClickView) view;
        view = finder.findRequiredView(source, R.id.tv_total_step_count, "field 'mTvTotalStepCount'");
        target.mTvTotalStepCount = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_average_step_count, "field 'mTvAverageStepCountValue'");
        target.mTvAverageStepCountValue = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_week_calorie, "field 'mTvWeekCalorieValue'");
        target.mTvWeekCalorieValue = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_week_mileage, "field 'mTvWeekMileage'");
        target.mTvWeekMileage = (TextView) view;
        view = finder.findRequiredView(source, R.id.pb_sleep, "field 'mPbSleep'");
        target.mPbSleep = (PercentProgressView) view;
        view = finder.findRequiredView(source, R.id.tv_sleep_hour, "field 'mTvSleepHour'");
        target.mTvSleepHour = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_sleep_min, "field 'mTvSleepMin'");
        target.mTvSleepMin = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_deep_sleep_hour, "field 'mTvDeepSleepHour'");
        target.mTvDeepSleepHour = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_deep_sleep_min, "field 'mTvDeepSleepMin'");
        target.mTvDeepSleepMin = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_light_sleep_hour, "field 'mTvLightSleepHour'");
        target.mTvLightSleepHour = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_light_sleep_min, "field 'mTvLightSleepMin'");
        target.mTvLightSleepMin = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_average_hr_value, "field 'mTvAverageHrValue'");
        target.mTvAverageHrValue = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_highest_hr_value, "field 'mTvHighestHrValue'");
        target.mTvHighestHrValue = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_lowest_hr_value, "field 'mTvLowestHrValue'");
        target.mTvLowestHrValue = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_average_bo_value, "field 'mTvAverageBoValue'");
        target.mTvAverageBoValue = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_highest_bo_value, "field 'mTvHighestBoValue'");
        target.mTvHighestBoValue = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_lowest_bo_value, "field 'mTvLowestBoValue'");
        target.mTvLowestBoValue = (TextView) view;
        view = finder.findRequiredView(source, R.id.progressColorValueView, "field 'progressColorValueView'");
        target.progressColorValueView = (ProgressColorValueView) view;
        view = finder.findRequiredView(source, R.id.tv_tired_value, "field 'mTvTiredValue'");
        target.mTvTiredValue = (TextView) view;
        // mCv and mPgWeek are both SweepGradientCircleProgressBar. The activity uses mCv for the
        // percentage of days that beat the step target, and mPgWeek for the animated weekly score.
        view = finder.findRequiredView(source, R.id.cv, "field 'mCv'");
        target.mCv = (SweepGradientCircleProgressBar) view;
        view = finder.findRequiredView(source, R.id.tv_day_count, "field 'mTvDayCount'");
        target.mTvDayCount = (TextView) view;
        view = finder.findRequiredView(source, R.id.pg_week, "field 'mPgWeek'");
        target.mPgWeek = (SweepGradientCircleProgressBar) view;
        view = finder.findRequiredView(source, R.id.score_health, "field 'mScoreHealth'");
        target.mScoreHealth = (TextView) view;
        view = finder.findRequiredView(source, R.id.no_data_hr, "field 'mNoDataHr'");
        target.mNoDataHr = (TextView) view;
        view = finder.findRequiredView(source, R.id.no_data_bo, "field 'mNoDataBo'");
        target.mNoDataBo = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_average_wakeup_value, "field 'mTvAverageWakeupValue'");
        target.mTvAverageWakeupValue = (TextView) view;
        // mSc and mSv are bound last. The activity's init passes mSv to mSc's helper as its
        // current scrollable container, so both fields must be set before init runs.
        view = finder.findRequiredView(source, R.id.sc, "field 'mSc'");
        target.mSc = (ScrollableLayout) view;
        view = finder.findRequiredView(source, R.id.sv, "field 'mSv'");
        target.mSv = (ScrollView) view;
    }

    /**
     * Nulls exactly the 32 fields that inject assigns, in the same order, so the activity keeps no
     * view references afterwards. A field added to inject but not here would stay referenced after
     * reset.
     */
    public static void reset(com.tormeria.somatik.ui.activity.health.HealthWeeklyHrFActivity target) {
        target.mCommonTopBar = null;
        target.chart_hr = null;
        target.chart_bo = null;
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
        target.mTvAverageWakeupValue = null;
        target.mSc = null;
        target.mSv = null;
    }
}
