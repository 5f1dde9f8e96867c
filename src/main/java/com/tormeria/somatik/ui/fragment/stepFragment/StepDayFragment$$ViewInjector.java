/*
 * Binds the fragment's twelve view fields to views found by id in a source, and clears them again.
 * inject casts each found view to the field's declared type, so a layout whose view has another
 * class fails with a ClassCastException here. reset sets the same twelve fields to null, so the
 * fragment keeps no reference to a destroyed view tree. ButterKnife.inject and ButterKnife.reset
 * in the fragment are what reach these two methods.
 */
package com.tormeria.somatik.ui.fragment.stepFragment;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;

public class StepDayFragment$$ViewInjector {
  /**
   * source is the view passed to ButterKnife.inject. Each quoted text names its field in the error
   * raised when a required id is not found in that view.
   */
  public static void inject(ButterKnife.Finder finder, final com.tormeria.somatik.ui.fragment.stepFragment.StepDayFragment target, Object source) {
    target.mLvStepDetail = (com.tormeria.somatik.view.MyListView) finder.findRequiredView(source, R.id.lv_step_detail, "field 'mLvStepDetail'");
    target.timeline = (com.tormeria.somatik.ui.view.TimelineView) finder.findRequiredView(source, R.id.timeline, "field 'timeline'");
    target.chart = (com.github.mikephil.charting.charts.BarChart) finder.findRequiredView(source, R.id.chart, "field 'chart'");
    target.mTvDistance = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_distance, "field 'mTvDistance'");
    target.mTvStepCount = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_step_count, "field 'mTvStepCount'");
    target.mTvCalorie = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_calorie, "field 'mTvCalorie'");
    target.mHorizontalProgressBar = (com.tormeria.somatik.ui.view.HorizontalProgressBarView) finder.findRequiredView(source, R.id.horizontalProgressBar, "field 'mHorizontalProgressBar'");
    target.mImageView = (android.widget.ImageView) finder.findRequiredView(source, R.id.imageView, "field 'mImageView'");
    target.mIvEdit = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_edit, "field 'mIvEdit'");
    target.mTextView = (android.widget.TextView) finder.findRequiredView(source, R.id.textView, "field 'mTextView'");
    target.mDetailStep = (android.widget.TextView) finder.findRequiredView(source, R.id.detail_step, "field 'mDetailStep'");
    target.mDistanceUnit = (android.widget.TextView) finder.findRequiredView(source, R.id.distance_unit, "field 'mDistanceUnit'");
  }

  /**
   * Must clear exactly the fields inject sets; a field set there but not cleared here would keep
   * holding its view after the view tree is gone.
   */
  public static void reset(com.tormeria.somatik.ui.fragment.stepFragment.StepDayFragment target) {
    target.mLvStepDetail = null;
    target.timeline = null;
    target.chart = null;
    target.mTvDistance = null;
    target.mTvStepCount = null;
    target.mTvCalorie = null;
    target.mHorizontalProgressBar = null;
    target.mImageView = null;
    target.mIvEdit = null;
    target.mTextView = null;
    target.mDetailStep = null;
    target.mDistanceUnit = null;
  }
}
