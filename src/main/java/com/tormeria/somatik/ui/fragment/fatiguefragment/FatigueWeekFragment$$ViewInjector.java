/*
 * Binds the week fatigue fragment's seven view fields to views looked up by id in a given source,
 * and clears them again. inject casts each view the finder returns to its field's type, and
 * findRequiredView fails when an id is absent rather than leaving a field null.
 */
package com.tormeria.somatik.ui.fragment.fatiguefragment;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;

public class FatigueWeekFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tormeria.somatik.ui.fragment.fatiguefragment.FatigueWeekFragment target, Object source) {
    // The chart_heart id fills the rectCircleWeekView field, so the layout id and the field name
    // differ here.
    target.rectCircleWeekView = (com.tormeria.somatik.ui.view.RectCircleWeekView) finder.findRequiredView(source, R.id.chart_heart, "field 'rectCircleWeekView'");
    target.progressColorValueView = (com.tormeria.somatik.ui.view.ProgressColorValueView) finder.findRequiredView(source, R.id.progressColorValueView, "field 'progressColorValueView'");
    target.result_state_tv = (TextView) finder.findRequiredView(source, R.id.result_state_tv, "field 'result_state_tv'");
    target.average_tv = (TextView) finder.findRequiredView(source, R.id.average_tv, "field 'average_tv'");
    target.time_line_view = (com.tormeria.somatik.ui.view.TimelineView) finder.findRequiredView(source, R.id.timeline, "field 'time_line_view'");
    target.tv_min = (TextView) finder.findRequiredView(source, R.id.tv_min, "field 'tv_min'");
    target.tv_max = (TextView) finder.findRequiredView(source, R.id.tv_max, "field 'tv_max'");
  }

  /**
   * Nulling every field lets the fragment's updateUI see that its view is gone and skip late
   * results.
   */
  public static void reset(com.tormeria.somatik.ui.fragment.fatiguefragment.FatigueWeekFragment target) {
    target.rectCircleWeekView = null;
    target.progressColorValueView = null;
    target.result_state_tv = null;
    target.average_tv = null;
    target.time_line_view = null;
    target.tv_min = null;
    target.tv_max = null;
  }
}
