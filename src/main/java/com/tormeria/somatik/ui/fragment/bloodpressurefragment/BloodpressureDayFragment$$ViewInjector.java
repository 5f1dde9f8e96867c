/*
 * Binds each view field of BloodpressureDayFragment to the view with the matching resource id
 * under a given source, and clears those fields again. inject runs one lookup and cast per field
 * in a fixed order, passing the quoted field name to the finder for its error message. reset sets
 * the same seventeen fields back to null. The fragment calls inject through ButterKnife.inject in
 * onViewCreated, so every field is set before initData reads them.
 */
package com.tormeria.somatik.ui.fragment.bloodpressurefragment;

import android.view.View;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;

public class BloodpressureDayFragment$$ViewInjector {
  /**
   * Every lookup uses findRequiredView, so a layout that lacks any of these ids makes injection
   * fail at that id instead of leaving the field null. A view of the wrong class fails at the
   * cast, and fields bound before the failing one stay assigned.
   */
  public static void inject(ButterKnife.Finder finder, final com.tormeria.somatik.ui.fragment.bloodpressurefragment.BloodpressureDayFragment target, Object source) {
    View view;
    // The description string names the Java field, not the id, so it stays accurate only while the
    // field keeps this name; the field names and ids differ, as with timeline and time_line_view.
    view = finder.findRequiredView(source, R.id.timeline, "field 'time_line_view'");
    target.time_line_view = (com.tormeria.somatik.ui.view.TimelineView) view;
    view = finder.findRequiredView(source, R.id.chart_heart, "field 'bloodpressDayView'");
    target.bloodpressDayView = (com.tormeria.somatik.ui.view.BloodpressDayView) view;
    view = finder.findRequiredView(source, R.id.progress_bar_heart, "field 'ringProgressBar'");
    target.ringProgressBar = (com.tormeria.somatik.ui.view.RingProgressBar) view;
    view = finder.findRequiredView(source, R.id.progressColorValueView, "field 'progressColorValueView'");
    target.progressColorValueView = (com.tormeria.somatik.ui.view.ProgressColorValueView) view;
    view = finder.findRequiredView(source, R.id.compliance_rate_tv, "field 'compliance_rate_tv'");
    target.compliance_rate_tv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.compliance_rate_number_tv, "field 'compliance_rate_number_tv'");
    target.compliance_rate_number_tv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.progressBar_standard_rate, "field 'progressBar_standard_rate'");
    target.progressBar_standard_rate = (android.widget.ProgressBar) view;
    view = finder.findRequiredView(source, R.id.abnormal_rate_tv, "field 'abnormal_rate_tv'");
    target.abnormal_rate_tv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.abnormal_rate_number_tv, "field 'abnormal_rate_number_tv'");
    target.abnormal_rate_number_tv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.progressBar_abnormal_rate, "field 'progressBar_abnormal_rate'");
    target.progressBar_abnormal_rate = (android.widget.ProgressBar) view;
    view = finder.findRequiredView(source, R.id.systolic_pressure, "field 'systolic_pressure'");
    target.systolic_pressure = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.diastolic_pressure, "field 'diastolic_pressure'");
    target.diastolic_pressure = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.bloopressure_analysis_tv, "field 'bloopressure_analysis_tv'");
    target.bloopressure_analysis_tv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.bloodpressure_range_tv, "field 'bloodpressure_range_tv'");
    target.bloodpressure_range_tv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_min, "field 'tv_min'");
    target.tv_min = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_max, "field 'tv_max'");
    target.tv_max = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.view_exception, "field 'view_exception'");
    target.view_exception = (android.widget.LinearLayout) view;
  }

  /**
   * After this, the fragment's updateUI returns early, because it tests tv_max for null before
   * touching any view.
   */
  public static void reset(com.tormeria.somatik.ui.fragment.bloodpressurefragment.BloodpressureDayFragment target) {
    target.time_line_view = null;
    target.bloodpressDayView = null;
    target.ringProgressBar = null;
    target.progressColorValueView = null;
    target.compliance_rate_tv = null;
    target.compliance_rate_number_tv = null;
    target.progressBar_standard_rate = null;
    target.abnormal_rate_tv = null;
    target.abnormal_rate_number_tv = null;
    target.progressBar_abnormal_rate = null;
    target.systolic_pressure = null;
    target.diastolic_pressure = null;
    target.bloopressure_analysis_tv = null;
    target.bloodpressure_range_tv = null;
    target.tv_min = null;
    target.tv_max = null;
    target.view_exception = null;
  }
}
