/*
 * Binds the views of an inflated record layout onto a RecordFragment's fields and detaches them
 * again. inject looks up each id in source through the finder, casts the result to the field's
 * declared type and stores it. For the map, complete and continue views it also installs a click
 * listener that forwards to the fragment's single onClick. reset clears the same twelve fields and
 * is meant to follow inject once the views are no longer wanted. Both methods write the fields
 * directly, so those fields in RecordFragment must stay non-private within this package.
 */
package com.tormeria.somatik.ui.activity.run;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.view.SemicircleView;

public class RecordFragment$$ViewInjector {
    /**
     * target is final so the anonymous listeners below can capture it. The quoted description
     * names the field, and the method for clickable views, in the failure raised when a required
     * view is absent.
     */
    public static void inject(ButterKnife.Finder finder, final com.tormeria.somatik.ui.activity.run.RecordFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_point, "field 'll_point'");
        // The cast throws ClassCastException if the layout's view under this id is not a
        // LinearLayout, so layout and field types must change together.
        target.ll_point = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_distance, "field 'tv_distance'");
        target.tv_distance = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
        target.tv_time = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_speed, "field 'tv_speed'");
        target.tv_speed = (TextView) view;
        view = finder.findRequiredView(source, R.id.rl_pause, "field 'rl_pause'");
        target.rl_pause = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.tv_pause, "field 'tv_pause'");
        target.tv_pause = (TextView) view;
        view = finder.findRequiredView(source, R.id.scv_pause_btn_pregress, "field 'scv_pause_btn_pregress'");
        target.scv_pause_btn_pregress = (SemicircleView) view;
        view = finder.findRequiredView(source, R.id.tv_map_display, "field 'tv_map_display' and method 'onClick'");
        target.tv_map_display = (TextView) view;
        // All three click listeners route to the same target.onClick, which tells the buttons
        // apart by view id.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.tv_complete, "field 'tv_complete' and method 'onClick'");
        target.tv_complete = (TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.tv_continue, "field 'tv_continue' and method 'onClick'");
        target.tv_continue = (TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.tv_unit, "field 'tv_unit'");
        target.tv_unit = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_record_gps, "field 'tv_record_gps'");
        target.tv_record_gps = (TextView) view;
    }

    /**
     * Only the field references are dropped; the click listeners set in inject are left on their
     * views.
     */
    public static void reset(com.tormeria.somatik.ui.activity.run.RecordFragment target) {
        target.ll_point = null;
        target.tv_distance = null;
        target.tv_time = null;
        target.tv_speed = null;
        target.rl_pause = null;
        target.tv_pause = null;
        target.scv_pause_btn_pregress = null;
        target.tv_map_display = null;
        target.tv_complete = null;
        target.tv_continue = null;
        target.tv_unit = null;
        target.tv_record_gps = null;
    }
}
