/*
 * Binds the sleep-day fragment's view fields to the views of an inflated layout, and later clears
 * them. inject looks up each of the thirteen ids in the source through the ButterKnife finder and
 * casts each view to its field's type. reset sets the same thirteen fields back to null. The
 * fragment calls inject right after inflating its layout and reset in onDestroy, so every bound
 * field holds a view between those two calls.
 */
package com.tormeria.somatik.ui.fragment.sleepfragment;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.view.SleepdeailView;
import com.tormeria.somatik.ui.view.TimelineView;

public class SleepDayFragment$$ViewInjector {
  /**
   * Each lookup is required. If the layout lacks an id, findRequiredView fails and names the field
   * from the quoted description, so a renamed id breaks here rather than as a later null
   * dereference. The cast fails if the id belongs to a view of another type.
   */
  public static void inject(ButterKnife.Finder finder, final com.tormeria.somatik.ui.fragment.sleepfragment.SleepDayFragment target, Object source) {
    target.sleep_data1 = (TextView) finder.findRequiredView(source, R.id.sleep_data1, "field 'sleep_data1'");
    target.sleep_data2 = (TextView) finder.findRequiredView(source, R.id.sleep_data2, "field 'sleep_data2'");
    target.sleep_wake_data1 = (TextView) finder.findRequiredView(source, R.id.sleep_wake_data1, "field 'sleep_wake_data1'");
    target.sleep_light_data1 = (TextView) finder.findRequiredView(source, R.id.sleep_light_data1, "field 'sleep_light_data1'");
    target.sleep_light_data2 = (TextView) finder.findRequiredView(source, R.id.sleep_light_data2, "field 'sleep_light_data2'");
    target.sleep_deep_data1 = (TextView) finder.findRequiredView(source, R.id.sleep_deep_data1, "field 'sleep_deep_data1'");
    target.sleep_deep_data2 = (TextView) finder.findRequiredView(source, R.id.sleep_deep_data2, "field 'sleep_deep_data2'");
    target.timelineView = (TimelineView) finder.findRequiredView(source, R.id.timeline, "field 'timelineView'");
    target.sleepdeailView = (SleepdeailView) finder.findRequiredView(source, R.id.sleepdeailView, "field 'sleepdeailView'");
    target.listViewSleep = (ListView) finder.findRequiredView(source, R.id.listView_sleep, "field 'listViewSleep'");
    target.sleepDetail = (TextView) finder.findRequiredView(source, R.id.sleep_detail, "field 'sleepDetail'");
    target.sleepDayDetail = (TextView) finder.findRequiredView(source, R.id.sleep_day_detail, "field 'sleepDayDetail'");
    target.mSleepEvaluate = (TextView) finder.findRequiredView(source, R.id.sleep_evaluate, "field 'mSleepEvaluate'");
  }

  /**
   * After this call, code that touches the views must test for null. updateUI does this through
   * sleepDetail, which is cleared here along with the rest.
   */
  public static void reset(com.tormeria.somatik.ui.fragment.sleepfragment.SleepDayFragment target) {
    target.sleep_data1 = null;
    target.sleep_data2 = null;
    target.sleep_wake_data1 = null;
    target.sleep_light_data1 = null;
    target.sleep_light_data2 = null;
    target.sleep_deep_data1 = null;
    target.sleep_deep_data2 = null;
    target.timelineView = null;
    target.sleepdeailView = null;
    target.listViewSleep = null;
    target.sleepDetail = null;
    target.sleepDayDetail = null;
    target.mSleepEvaluate = null;
  }
}
