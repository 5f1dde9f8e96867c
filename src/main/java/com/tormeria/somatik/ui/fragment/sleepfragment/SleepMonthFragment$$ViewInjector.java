/*
 * Binds and releases the nine view fields of SleepMonthFragment. inject looks up each view by id
 * in source through the finder and casts it to the field's type, while reset sets the same fields
 * back to null. inject has to run once the layout exists, and reset once the view is gone.
 */
package com.tormeria.somatik.ui.fragment.sleepfragment;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.BarChart;
import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.view.TimelineView;

public class SleepMonthFragment$$ViewInjector {
  /**
   * findRequiredView is expected to fail rather than return null when the id is missing from
   * source. The third argument names the field in that error.
   */
  public static void inject(ButterKnife.Finder finder, final com.tormeria.somatik.ui.fragment.sleepfragment.SleepMonthFragment target, Object source) {
    target.sleep_data1 = (TextView) finder.findRequiredView(source, R.id.sleep_data1, "field 'sleep_data1'");
    target.sleep_data2 = (TextView) finder.findRequiredView(source, R.id.sleep_data2, "field 'sleep_data2'");
    target.sleep_light_data1 = (TextView) finder.findRequiredView(source, R.id.sleep_light_data1, "field 'sleep_light_data1'");
    target.sleep_light_data2 = (TextView) finder.findRequiredView(source, R.id.sleep_light_data2, "field 'sleep_light_data2'");
    target.sleep_deep_data1 = (TextView) finder.findRequiredView(source, R.id.sleep_deep_data1, "field 'sleep_deep_data1'");
    target.sleep_deep_data2 = (TextView) finder.findRequiredView(source, R.id.sleep_deep_data2, "field 'sleep_deep_data2'");
    // Field names here do not always match ids: R.id.timeline fills timelineView and
    // R.id.sleep_wake fills sleepWake.
    target.timelineView = (TimelineView) finder.findRequiredView(source, R.id.timeline, "field 'timelineView'");
    target.barChar = (BarChart) finder.findRequiredView(source, R.id.barChar, "field 'barChar'");
    target.sleepWake = (TextView) finder.findRequiredView(source, R.id.sleep_wake, "field 'sleepWake'");
  }

  /**
   * Nulls every field that inject set, so the fragment's null checks on these views can tell that
   * no view is live.
   */
  public static void reset(com.tormeria.somatik.ui.fragment.sleepfragment.SleepMonthFragment target) {
    target.sleep_data1 = null;
    target.sleep_data2 = null;
    target.sleep_light_data1 = null;
    target.sleep_light_data2 = null;
    target.sleep_deep_data1 = null;
    target.sleep_deep_data2 = null;
    target.timelineView = null;
    target.barChar = null;
    target.sleepWake = null;
  }
}
