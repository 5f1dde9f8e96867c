/*
 * Binds the heart-rate month fragment's view fields to views looked up by resource id, and later
 * clears them. inject runs once the layout exists: for each of sixteen fields it asks the
 * ButterKnife Finder for the view with a given id inside source and casts it to the field's type.
 * reset sets the same sixteen fields back to null, so the fragment stops referring to a view
 * hierarchy that has been torn down. The two lists must name the same fields for that to hold.
 */
package com.tormeria.somatik.ui.fragment.heartContinuously;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.view.CureCircleMonthView;
import com.tormeria.somatik.ui.view.ProgressColorValueView;
import com.tormeria.somatik.ui.view.RingProgressBarHr;
import com.tormeria.somatik.ui.view.TimelineView;

public class HeartRateMonth2Fragment$$ViewInjector {
  /**
   * Source is the root view handed over from onViewCreated. findRequiredView throws if an id is
   * absent from that layout, and it uses the quoted field description in the error message, so
   * every listed id must exist in the inflated layout.
   */
  public static void inject(ButterKnife.Finder finder, final HeartRateMonth2Fragment target, Object source) {
    target.cureCircleMonthView = (CureCircleMonthView) finder.findRequiredView(source, R.id.chart_heart, "field 'cureCircleMonthView'");
    target.ringProgressBar = (RingProgressBarHr) finder.findRequiredView(source, R.id.progress_bar_heart, "field 'ringProgressBar'");
    target.progressColorValueView = (ProgressColorValueView) finder.findRequiredView(source, R.id.progressColorValueView, "field 'progressColorValueView'");
    target.viewEception = (LinearLayout) finder.findRequiredView(source, R.id.view_exception, "field 'viewEception'");
    target.compliance_rate_tv = (TextView) finder.findRequiredView(source, R.id.compliance_rate_tv, "field 'compliance_rate_tv'");
    target.compliance_rate_number_tv = (TextView) finder.findRequiredView(source, R.id.compliance_rate_number_tv, "field 'compliance_rate_number_tv'");
    target.progressBar_up_to_standard_rate = (ProgressBar) finder.findRequiredView(source, R.id.progressBar_up_to_standard_rate, "field 'progressBar_up_to_standard_rate'");
    target.abnormal_rate_tv = (TextView) finder.findRequiredView(source, R.id.abnormal_rate_tv, "field 'abnormal_rate_tv'");
    target.abnormal_rate_number_tv = (TextView) finder.findRequiredView(source, R.id.abnormal_rate_number_tv, "field 'abnormal_rate_number_tv'");
    target.progressBar_up_to_abnormal_rate = (ProgressBar) finder.findRequiredView(source, R.id.progressBar_up_to_abnormal_rate, "field 'progressBar_up_to_abnormal_rate'");
    target.average_heartrate_tv = (TextView) finder.findRequiredView(source, R.id.average_heartrate_tv, "field 'average_heartrate_tv'");
    target.heartrate_range_tv = (TextView) finder.findRequiredView(source, R.id.heartrate_range_tv, "field 'heartrate_range_tv'");
    target.heartrate_analysis_tv = (TextView) finder.findRequiredView(source, R.id.heartrate_analysis_tv, "field 'heartrate_analysis_tv'");
    // The field name and the id differ here: the field time_line_view is bound to the view with id
    // timeline.
    target.time_line_view = (TimelineView) finder.findRequiredView(source, R.id.timeline, "field 'time_line_view'");
    target.tv_min = (TextView) finder.findRequiredView(source, R.id.tv_min, "field 'tv_min'");
    target.tv_max = (TextView) finder.findRequiredView(source, R.id.tv_max, "field 'tv_max'");
  }

  /**
   * Must mirror inject field for field; any field left out here keeps its old view after the view
   * is destroyed.
   */
  public static void reset(HeartRateMonth2Fragment target) {
    target.cureCircleMonthView = null;
    target.ringProgressBar = null;
    target.progressColorValueView = null;
    target.viewEception = null;
    target.compliance_rate_tv = null;
    target.compliance_rate_number_tv = null;
    target.progressBar_up_to_standard_rate = null;
    target.abnormal_rate_tv = null;
    target.abnormal_rate_number_tv = null;
    target.progressBar_up_to_abnormal_rate = null;
    target.average_heartrate_tv = null;
    target.heartrate_range_tv = null;
    target.heartrate_analysis_tv = null;
    target.time_line_view = null;
    target.tv_min = null;
    target.tv_max = null;
  }
}
