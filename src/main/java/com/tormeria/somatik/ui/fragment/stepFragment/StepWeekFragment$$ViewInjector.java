/*
 * Binds the week step fragment's views from its layout by resource id, and clears them again.
 * inject runs when the fragment's view is created and reset runs when it is destroyed. The
 * fragment's nine view fields are filled only between those two calls.
 */
package com.tormeria.somatik.ui.fragment.stepFragment;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.BarChart;
import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.view.RingProgressBar;
import com.tormeria.somatik.ui.view.TimelineView;

public class StepWeekFragment$$ViewInjector {
  /**
   * Finds each view in source through the finder and casts it to the field's type. The string
   * names the field, so ButterKnife can report which required view was absent from the layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.tormeria.somatik.ui.fragment.stepFragment.StepWeekFragment target, Object source) {
    target.mTimeline = (TimelineView) finder.findRequiredView(source, R.id.timeline, "field 'mTimeline'");
    target.mChart = (BarChart) finder.findRequiredView(source, R.id.chart, "field 'mChart'");
    target.mProgressBarHeart = (RingProgressBar) finder.findRequiredView(source, R.id.progress_bar_heart, "field 'mProgressBarHeart'");
    target.mTvDistance = (TextView) finder.findRequiredView(source, R.id.tv_distance, "field 'mTvDistance'");
    target.mTvStepCount = (TextView) finder.findRequiredView(source, R.id.tv_step_count, "field 'mTvStepCount'");
    target.mTvCalorie = (TextView) finder.findRequiredView(source, R.id.tv_calorie, "field 'mTvCalorie'");
    target.mStepCount = (TextView) finder.findRequiredView(source, R.id.step_count, "field 'mStepCount'");
    target.mTargetCount = (TextView) finder.findRequiredView(source, R.id.target_count, "field 'mTargetCount'");
    target.mDistanceUnit = (TextView) finder.findRequiredView(source, R.id.distance_unit, "field 'mDistanceUnit'");
  }

  /**
   * Sets every field filled by inject back to null, so the fragment keeps no view references after
   * its view is gone.
   */
  public static void reset(com.tormeria.somatik.ui.fragment.stepFragment.StepWeekFragment target) {
    target.mTimeline = null;
    target.mChart = null;
    target.mProgressBarHeart = null;
    target.mTvDistance = null;
    target.mTvStepCount = null;
    target.mTvCalorie = null;
    target.mStepCount = null;
    target.mTargetCount = null;
    target.mDistanceUnit = null;
  }
}
