/*
 * Binds the month-view widgets of OxygenMonthFragment by resource id and clears them again. inject
 * looks up seven required views in the source, casts each one to its field's type and assigns it,
 * failing on any missing id with the quoted field name. reset sets the same seven fields to null.
 */
package com.tormeria.somatik.ui.fragment.oxygenfragment;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.view.CureCircleMonthView;
import com.tormeria.somatik.ui.view.ProgressColorValueView;
import com.tormeria.somatik.ui.view.TimelineView;

public class OxygenMonthFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OxygenMonthFragment target, Object source) {
    target.cureCircleMonthView = (CureCircleMonthView) finder.findRequiredView(source, R.id.chart_heart, "field 'cureCircleMonthView'");
    target.progressColorValueView = (ProgressColorValueView) finder.findRequiredView(source, R.id.progressColorValueView, "field 'progressColorValueView'");
    target.average_tv = (TextView) finder.findRequiredView(source, R.id.average_tv, "field 'average_tv'");
    target.oxygen_analysis = (TextView) finder.findRequiredView(source, R.id.oxygen_analysis, "field 'oxygen_analysis'");
    target.time_line_view = (TimelineView) finder.findRequiredView(source, R.id.timeline, "field 'time_line_view'");
    target.tv_min = (TextView) finder.findRequiredView(source, R.id.tv_min, "field 'tv_min'");
    target.tv_max = (TextView) finder.findRequiredView(source, R.id.tv_max, "field 'tv_max'");
  }

  /**
   * OxygenMonthFragment calls this from onDestroyView, and its updateUI checks oxygen_analysis for
   * null to detect that the views are gone.
   */
  public static void reset(OxygenMonthFragment target) {
    target.cureCircleMonthView = null;
    target.progressColorValueView = null;
    target.average_tv = null;
    target.oxygen_analysis = null;
    target.time_line_view = null;
    target.tv_min = null;
    target.tv_max = null;
  }
}
