/*
 * Copies the sixteen views of the blood pressure week layout into the matching fields of a
 * BloodpressureWeekFragment, and later sets those same fields back to null. inject looks up each
 * view by its resource ID through the Finder, starting from whatever source object the caller
 * passes. reset clears exactly the fields inject sets, so after it the fragment holds none of the
 * views it was given.
 */
package com.tormeria.somatik.ui.fragment.bloodpressurefragment;

import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.view.ProgressColorValueView;
import com.tormeria.somatik.ui.view.RectCircleWeekView;
import com.tormeria.somatik.ui.view.RingProgressBar;
import com.tormeria.somatik.ui.view.TimelineView;

public class BloodpressureWeekFragment$$ViewInjector {
    /**
     * Each lookup goes through findRequiredView, whose last argument names the field for the error
     * raised when source lacks that ID. Each cast assumes the layout declares that ID with the
     * matching view type. If the layout uses a different type, a ClassCastException is thrown at
     * that line.
     */
    public static void inject(ButterKnife.Finder finder, final BloodpressureWeekFragment target, Object source) {
        target.rectCircleWeekView = (RectCircleWeekView) finder.findRequiredView(source, R.id.chart_heart, "field 'rectCircleWeekView'");
        target.ringProgressBar = (RingProgressBar) finder.findRequiredView(source, R.id.progress_bar_heart, "field 'ringProgressBar'");
        target.progressColorValueView = (ProgressColorValueView) finder.findRequiredView(source, R.id.progressColorValueView, "field 'progressColorValueView'");
        target.compliance_rate_tv = (TextView) finder.findRequiredView(source, R.id.compliance_rate_tv, "field 'compliance_rate_tv'");
        target.compliance_rate_number_tv = (TextView) finder.findRequiredView(source, R.id.compliance_rate_number_tv, "field 'compliance_rate_number_tv'");
        target.progressBar_standard_rate = (ProgressBar) finder.findRequiredView(source, R.id.progressBar_standard_rate, "field 'progressBar_standard_rate'");
        target.abnormal_rate_tv = (TextView) finder.findRequiredView(source, R.id.abnormal_rate_tv, "field 'abnormal_rate_tv'");
        target.abnormal_rate_number_tv = (TextView) finder.findRequiredView(source, R.id.abnormal_rate_number_tv, "field 'abnormal_rate_number_tv'");
        target.progressBar_abnormal_rate = (ProgressBar) finder.findRequiredView(source, R.id.progressBar_abnormal_rate, "field 'progressBar_abnormal_rate'");
        target.systolic_pressure = (TextView) finder.findRequiredView(source, R.id.systolic_pressure, "field 'systolic_pressure'");
        target.diastolic_pressure = (TextView) finder.findRequiredView(source, R.id.diastolic_pressure, "field 'diastolic_pressure'");
        target.bloopressure_analysis_tv = (TextView) finder.findRequiredView(source, R.id.bloopressure_analysis_tv, "field 'bloopressure_analysis_tv'");
        target.bloodpressure_range_tv = (TextView) finder.findRequiredView(source, R.id.bloodpressure_range_tv, "field 'bloodpressure_range_tv'");
        // The field name and the ID differ here: the view with ID timeline goes into
        // time_line_view, so renaming one does not rename the other.
        target.time_line_view = (TimelineView) finder.findRequiredView(source, R.id.timeline, "field 'time_line_view'");
        target.tv_min = (TextView) finder.findRequiredView(source, R.id.tv_min, "field 'tv_min'");
        target.tv_max = (TextView) finder.findRequiredView(source, R.id.tv_max, "field 'tv_max'");
    }

    /**
     * Drops every view reference inject stored, so the fragment no longer holds views from a
     * layout that is being torn down; any later read of these fields sees null.
     */
    public static void reset(BloodpressureWeekFragment target) {
        target.rectCircleWeekView = null;
        target.ringProgressBar = null;
        target.progressColorValueView = null;
        target.compliance_rate_tv = null;
        target.compliance_rate_number_tv = null;
        target.progressBar_standard_rate = null;
        target.abnormal_rate_tv = null;
        target.abnormal_rate_number_tv = null;
        target.progressBar_abnormal_rate = null;
        target.systolic_pressure = null;
        target.diastolic_pressure = null;
        target.bloopressure_analysis_tv = null;
        target.bloodpressure_range_tv = null;
        target.time_line_view = null;
        target.tv_min = null;
        target.tv_max = null;
    }
}
