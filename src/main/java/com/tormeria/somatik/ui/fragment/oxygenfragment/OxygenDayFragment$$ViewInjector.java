/*
 * Binds the day-view widgets of OxygenDayFragment by resource id and later releases them. inject
 * casts each view found in the given source to its field's type and assigns it, and reset sets the
 * same eight fields back to null. The fragment calls inject from onCreateView, so all eight fields
 * are filled before onViewCreated uses them.
 */
package com.tormeria.somatik.ui.fragment.oxygenfragment;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.LineChart;
import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.view.ProgressColorValueView;
import com.tormeria.somatik.ui.view.TimelineView;

public class OxygenDayFragment$$ViewInjector {
  /**
   * Each lookup is required, so a layout that lacks any of these ids fails here, and the quoted
   * field name identifies which one.
   */
  public static void inject(ButterKnife.Finder finder, final OxygenDayFragment target, Object source) {
    target.lineChart = (LineChart) finder.findRequiredView(source, R.id.linechart, "field 'lineChart'");
    target.time_line_view = (TimelineView) finder.findRequiredView(source, R.id.timeline, "field 'time_line_view'");
    target.progressColorValueView = (ProgressColorValueView) finder.findRequiredView(source, R.id.progressColorValueView, "field 'progressColorValueView'");
    target.oxygen_status = (TextView) finder.findRequiredView(source, R.id.oxygen_status, "field 'oxygen_status'");
    target.min_tv = (TextView) finder.findRequiredView(source, R.id.min_tv, "field 'min_tv'");
    target.max_tv = (TextView) finder.findRequiredView(source, R.id.max_tv, "field 'max_tv'");
    target.oxygen_analysis = (TextView) finder.findRequiredView(source, R.id.oxygen_analysis, "field 'oxygen_analysis'");
    target.average_number = (TextView) finder.findRequiredView(source, R.id.average_number, "field 'average_number'");
  }

  public static void reset(OxygenDayFragment target) {
    target.lineChart = null;
    target.time_line_view = null;
    target.progressColorValueView = null;
    target.oxygen_status = null;
    target.min_tv = null;
    target.max_tv = null;
    target.oxygen_analysis = null;
    target.average_number = null;
  }
}
