/*
 * Binds the seven annotated view fields of OxygenWeekFragment to views looked up by id in a layout
 * source, and later clears them. ButterKnife.inject in the fragment's onCreateView leads to
 * inject, and ButterKnife.reset in onDestroyView leads to reset.
 */
package com.tormeria.somatik.ui.fragment.oxygenfragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.view.ProgressColorValueView;
import com.tormeria.somatik.ui.view.RectCircleWeekView;
import com.tormeria.somatik.ui.view.TimelineView;

public class OxygenWeekFragment$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so a missing id fails at once with the quoted field
   * description instead of leaving a field null. Each found view is then cast to its field's type,
   * so a view of another class fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final OxygenWeekFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chart_heart, "field 'rectCircleWeekView'");
    target.rectCircleWeekView = (RectCircleWeekView) view;
    view = finder.findRequiredView(source, R.id.progressColorValueView, "field 'progressColorValueView'");
    target.progressColorValueView = (ProgressColorValueView) view;
    view = finder.findRequiredView(source, R.id.average_tv, "field 'average_tv'");
    target.average_tv = (TextView) view;
    view = finder.findRequiredView(source, R.id.oxygen_analysis, "field 'oxygen_analysis'");
    target.oxygen_analysis = (TextView) view;
    view = finder.findRequiredView(source, R.id.timeline, "field 'time_line_view'");
    target.time_line_view = (TimelineView) view;
    view = finder.findRequiredView(source, R.id.tv_min, "field 'tv_min'");
    target.tv_min = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_max, "field 'tv_max'");
    target.tv_max = (TextView) view;
  }

  /**
   * Nulls the same seven fields that inject sets, which is what the fragment's null check on
   * oxygen_analysis in updateUI relies on.
   */
  public static void reset(OxygenWeekFragment target) {
    target.rectCircleWeekView = null;
    target.progressColorValueView = null;
    target.average_tv = null;
    target.oxygen_analysis = null;
    target.time_line_view = null;
    target.tv_min = null;
    target.tv_max = null;
  }
}
