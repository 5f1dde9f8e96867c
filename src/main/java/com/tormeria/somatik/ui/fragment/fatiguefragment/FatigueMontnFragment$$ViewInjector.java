/*
 * Binds the month fatigue fragment's seven view fields to views looked up by id in a given source,
 * and clears them again. inject casts each view the finder returns to its field's type, and
 * findRequiredView fails when an id is absent rather than leaving a field null.
 */
package com.tormeria.somatik.ui.fragment.fatiguefragment;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;

public class FatigueMontnFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tormeria.somatik.ui.fragment.fatiguefragment.FatigueMontnFragment target, Object source) {
    // The chart_heart id fills the cureCircleMonthView field, so the layout id and the field name
    // differ here.
    target.cureCircleMonthView = (com.tormeria.somatik.ui.view.CureCircleMonthView) finder.findRequiredView(source, R.id.chart_heart, "field 'cureCircleMonthView'");
    target.progressColorValueView = (com.tormeria.somatik.ui.view.ProgressColorValueView) finder.findRequiredView(source, R.id.progressColorValueView, "field 'progressColorValueView'");
    target.result_state_tv = (TextView) finder.findRequiredView(source, R.id.result_state_tv, "field 'result_state_tv'");
    target.average_tv = (TextView) finder.findRequiredView(source, R.id.average_tv, "field 'average_tv'");
    target.time_line_view = (com.tormeria.somatik.ui.view.TimelineView) finder.findRequiredView(source, R.id.timeline, "field 'time_line_view'");
    target.tv_min = (TextView) finder.findRequiredView(source, R.id.tv_min, "field 'tv_min'");
    target.tv_max = (TextView) finder.findRequiredView(source, R.id.tv_max, "field 'tv_max'");
  }

  /**
   * Setting every bound field back to null is what lets the fragment's updateUI notice that its
   * view has been destroyed and stop early.
   */
  public static void reset(com.tormeria.somatik.ui.fragment.fatiguefragment.FatigueMontnFragment target) {
    target.cureCircleMonthView = null;
    target.progressColorValueView = null;
    target.result_state_tv = null;
    target.average_tv = null;
    target.time_line_view = null;
    target.tv_min = null;
    target.tv_max = null;
  }
}
