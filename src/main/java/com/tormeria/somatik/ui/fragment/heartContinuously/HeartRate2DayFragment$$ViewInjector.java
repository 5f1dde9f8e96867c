/*
 * Binds each view that HeartRate2DayFragment needs to its field, and clears those fields again.
 * The fragment's ButterKnife.inject call in onViewCreated fills the fields, and its
 * ButterKnife.reset call in onDestroyView clears them. The fragment therefore uses the fields only
 * between those two calls.
 */
package com.tormeria.somatik.ui.fragment.heartContinuously;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.view.CureCircleEveryDayView1;
import com.tormeria.somatik.ui.view.ProgressColorValueView;
import com.tormeria.somatik.ui.view.RingProgressBarHr;
import com.tormeria.somatik.ui.view.TimelineView;

public class HeartRate2DayFragment$$ViewInjector {
  /**
   * Looks up each view in source by resource id and casts it to the field's declared type.
   * findRequiredView fails when an id is absent from the layout, and the quoted text names the
   * field in that failure. A layout view of a different type fails at the cast. Because of this,
   * the layout and the field types must change together.
   */
  public static void inject(ButterKnife.Finder finder, final HeartRate2DayFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_bar_heart, "field 'ringProgressBar'");
    target.ringProgressBar = (RingProgressBarHr) view;
    view = finder.findRequiredView(source, R.id.timeline, "field 'time_line_view'");
    target.time_line_view = (TimelineView) view;
    view = finder.findRequiredView(source, R.id.view_exception, "field 'viewEception'");
    target.viewEception = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.compliance_rate_tv, "field 'compliance_rate_tv'");
    target.compliance_rate_tv = (TextView) view;
    view = finder.findRequiredView(source, R.id.compliance_rate_number_tv, "field 'compliance_rate_number_tv'");
    target.compliance_rate_number_tv = (TextView) view;
    view = finder.findRequiredView(source, R.id.progressBar_up_to_standard_rate, "field 'progressBar_up_to_standard_rate'");
    target.progressBar_up_to_standard_rate = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.abnormal_rate_tv, "field 'abnormal_rate_tv'");
    target.abnormal_rate_tv = (TextView) view;
    view = finder.findRequiredView(source, R.id.abnormal_rate_number_tv, "field 'abnormal_rate_number_tv'");
    target.abnormal_rate_number_tv = (TextView) view;
    view = finder.findRequiredView(source, R.id.progressBar_up_to_abnormal_rate, "field 'progressBar_up_to_abnormal_rate'");
    target.progressBar_up_to_abnormal_rate = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.average_heartrate_tv, "field 'average_heartrate_tv'");
    target.average_heartrate_tv = (TextView) view;
    view = finder.findRequiredView(source, R.id.progressColorValueView, "field 'progressColorValueView'");
    target.progressColorValueView = (ProgressColorValueView) view;
    view = finder.findRequiredView(source, R.id.heartrate_analysis_tv, "field 'heartrate_analysis_tv'");
    target.heartrate_analysis_tv = (TextView) view;
    view = finder.findRequiredView(source, R.id.heartrate_range_tv, "field 'heartrate_range_tv'");
    target.heartrate_range_tv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_min, "field 'tv_min'");
    target.tv_min = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_max, "field 'tv_max'");
    target.tv_max = (TextView) view;
    // The field named hartRateDayView is bound to the chart_heart id, so the field name and the id
    // differ here.
    view = finder.findRequiredView(source, R.id.chart_heart, "field 'hartRateDayView'");
    target.hartRateDayView = (CureCircleEveryDayView1) view;
  }

  /**
   * Sets every injected field to null so the fragment no longer refers to views that were
   * destroyed. HeartRate2DayFragment.updateUI checks hartRateDayView for null to detect this
   * state.
   */
  public static void reset(HeartRate2DayFragment target) {
    target.ringProgressBar = null;
    target.time_line_view = null;
    target.viewEception = null;
    target.compliance_rate_tv = null;
    target.compliance_rate_number_tv = null;
    target.progressBar_up_to_standard_rate = null;
    target.abnormal_rate_tv = null;
    target.abnormal_rate_number_tv = null;
    target.progressBar_up_to_abnormal_rate = null;
    target.average_heartrate_tv = null;
    target.progressColorValueView = null;
    target.heartrate_analysis_tv = null;
    target.heartrate_range_tv = null;
    target.tv_min = null;
    target.tv_max = null;
    target.hartRateDayView = null;
  }
}
