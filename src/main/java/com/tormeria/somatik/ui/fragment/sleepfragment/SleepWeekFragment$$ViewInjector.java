/*
 * Binds the sleep-week fragment's views from an inflated layout into its package-visible fields,
 * and clears them again. `inject` must run after the layout exists, because each field is filled
 * by a lookup through the finder against `source` by resource ID. `reset` nulls the same nine
 * fields, so the fragment keeps no view references once its view is torn down.
 */
package com.tormeria.somatik.ui.fragment.sleepfragment;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.BarChart;
import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.view.TimelineView;

public class SleepWeekFragment$$ViewInjector {
    /**
     * Every lookup is required, and its description string names the target field so that a failed
     * binding can be traced. The `timelineView` field comes from `R.id.timeline` and `barChar`
     * from `R.id.barChar`, so the IDs do not always match the field names.
     */
    public static void inject(ButterKnife.Finder finder, final com.tormeria.somatik.ui.fragment.sleepfragment.SleepWeekFragment target, Object source) {
        target.sleep_data1 = (TextView) finder.findRequiredView(source, R.id.sleep_data1, "field 'sleep_data1'");
        target.sleep_data2 = (TextView) finder.findRequiredView(source, R.id.sleep_data2, "field 'sleep_data2'");
        target.sleep_light_data1 = (TextView) finder.findRequiredView(source, R.id.sleep_light_data1, "field 'sleep_light_data1'");
        target.sleep_light_data2 = (TextView) finder.findRequiredView(source, R.id.sleep_light_data2, "field 'sleep_light_data2'");
        target.sleep_deep_data1 = (TextView) finder.findRequiredView(source, R.id.sleep_deep_data1, "field 'sleep_deep_data1'");
        target.sleep_deep_data2 = (TextView) finder.findRequiredView(source, R.id.sleep_deep_data2, "field 'sleep_deep_data2'");
        target.timelineView = (TimelineView) finder.findRequiredView(source, R.id.timeline, "field 'timelineView'");
        target.barChar = (BarChart) finder.findRequiredView(source, R.id.barChar, "field 'barChar'");
        target.sleepWake = (TextView) finder.findRequiredView(source, R.id.sleep_wake, "field 'sleepWake'");
    }

    /**
     * This must clear exactly the fields that `inject` sets; a binding added above but not cleared
     * here keeps that view referenced after the view is destroyed.
     */
    public static void reset(com.tormeria.somatik.ui.fragment.sleepfragment.SleepWeekFragment target) {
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
