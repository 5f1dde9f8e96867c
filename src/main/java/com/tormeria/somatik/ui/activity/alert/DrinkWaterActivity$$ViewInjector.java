/*
 * Binds DrinkWaterActivity's view fields to the views of a given source and later clears them
 * again. inject looks up each required view through the ButterKnife finder, casts it to the
 * field's type and stores it on the target. The switch row, the start row and the end row also get
 * click listeners that forward to target.onClick. reset sets all twelve fields back to null, so
 * any use of them after reset finds null.
 */
package com.tormeria.somatik.ui.activity.alert;

import android.view.View;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;

public class DrinkWaterActivity$$ViewInjector {
    /**
     * Every lookup is required, so the layout in source must contain all twelve views. The quoted
     * text names the field, and the method where one is bound, in the finder's report when a view
     * is absent.
     */
    public static void inject(ButterKnife.Finder finder, final com.tormeria.somatik.ui.activity.alert.DrinkWaterActivity target, Object source) {
        target.mCommonTopBar = ((com.tormeria.somatik.ui.widge.CommonTopBar) finder.findRequiredView(source, 2131296509, "field 'mCommonTopBar'"));
        View view;
        // Each clickable row gets its own listener object. All three call the same target.onClick
        // with the clicked view, and that method then branches on the view's id.
        view = finder.findRequiredView(source, R.id.ir_noti_on, "field 'ir_noti_on' and method 'onClick'");
        target.ir_noti_on = ((com.tormeria.somatik.ui.widge.ItemRelativeLayout) view);
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View clicked) {
                        target.onClick(clicked);
                    }
                });
        view = finder.findRequiredView(source, R.id.rl_start, "field 'rl_start' and method 'onClick'");
        target.rl_start = ((android.widget.RelativeLayout) view);
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View clicked) {
                        target.onClick(clicked);
                    }
                });
        target.tv_start = ((android.widget.TextView) finder.findRequiredView(source, R.id.tv_start, "field 'tv_start'"));
        target.tv_time_start = ((android.widget.TextView) finder.findRequiredView(source, R.id.tv_time_start, "field 'tv_time_start'"));
        view = finder.findRequiredView(source, R.id.rl_end, "field 'rl_end' and method 'onClick'");
        target.rl_end = ((android.widget.RelativeLayout) view);
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View clicked) {
                        target.onClick(clicked);
                    }
                });
        target.tv_end = ((android.widget.TextView) finder.findRequiredView(source, R.id.tv_end, "field 'tv_end'"));
        target.tv_time_end = ((android.widget.TextView) finder.findRequiredView(source, R.id.tv_time_end, "field 'tv_time_end'"));
        target.rl_time = ((android.widget.RelativeLayout) finder.findRequiredView(source, R.id.rl_time, "field 'rl_time'"));
        target.loopview_hour = ((com.tormeria.somatik.ui.widge.pickerview.LoopView) finder.findRequiredView(source, R.id.loopview_hour, "field 'loopview_hour'"));
        target.loopview_min = ((com.tormeria.somatik.ui.widge.pickerview.LoopView) finder.findRequiredView(source, R.id.loopview_min, "field 'loopview_min'"));
        target.jiuzhuo = ((android.widget.LinearLayout) finder.findRequiredView(source, R.id.jiuzhuo, "field 'jiuzhuo'"));
    }

    /**
     * Only the references are dropped. The click listeners set in inject stay on the views.
     */
    public static void reset(com.tormeria.somatik.ui.activity.alert.DrinkWaterActivity target) {
        target.mCommonTopBar = null;
        target.ir_noti_on = null;
        target.rl_start = null;
        target.tv_start = null;
        target.tv_time_start = null;
        target.rl_end = null;
        target.tv_end = null;
        target.tv_time_end = null;
        target.rl_time = null;
        target.loopview_hour = null;
        target.loopview_min = null;
        target.jiuzhuo = null;
    }
}
