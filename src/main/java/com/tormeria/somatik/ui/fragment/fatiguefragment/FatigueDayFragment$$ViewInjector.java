/*
 * Connects the day fatigue fragment's eight view fields to the views with matching ids in a
 * layout, and later drops them again. inject needs a layout that already exists, and reset belongs
 * where that layout is torn down, so the fragment stops pointing at views that are gone.
 */
package com.tormeria.somatik.ui.fragment.fatiguefragment;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.tormeria.somatik.R;

public class FatigueDayFragment$$ViewInjector {
  /**
   * Looks up each id in source through the finder, then casts the view to the field's declared
   * type; the quoted text names the field for the error ButterKnife raises when a required view is
   * absent.
   */
  public static void inject(Finder finder, final com.tormeria.somatik.ui.fragment.fatiguefragment.FatigueDayFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.timeline, "field 'time_line_view'");
    target.time_line_view = (com.tormeria.somatik.ui.view.TimelineView) view;
    view = finder.findRequiredView(source, R.id.progressColorValueView, "field 'progressColorValueView'");
    target.progressColorValueView = (com.tormeria.somatik.ui.view.ProgressColorValueView) view;
    view = finder.findRequiredView(source, R.id.linechart, "field 'lineChart'");
    target.lineChart = (com.github.mikephil.charting.charts.LineChart) view;
    view = finder.findRequiredView(source, R.id.average_tv, "field 'average_tv'");
    target.average_tv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.min_tv, "field 'min_tv'");
    target.min_tv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.max_tv, "field 'max_tv'");
    target.max_tv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.result_state_tv, "field 'result_state_tv'");
    target.result_state_tv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.top_result_state_tv, "field 'top_result_state_tv'");
    target.top_result_state_tv = (android.widget.TextView) view;
  }

  /**
   * Nulls the same eight fields that inject filled; the fragment's null checks on average_tv and
   * lineChart rely on this.
   */
  public static void reset(com.tormeria.somatik.ui.fragment.fatiguefragment.FatigueDayFragment target) {
    target.time_line_view = null;
    target.progressColorValueView = null;
    target.lineChart = null;
    target.average_tv = null;
    target.min_tv = null;
    target.max_tv = null;
    target.result_state_tv = null;
    target.top_result_state_tv = null;
  }
}
