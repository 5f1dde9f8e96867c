/*
 * Binds the MineFragment layout's views to the fragment's fields and routes their clicks to the
 * fragment's single onClick handler. inject runs against an inflated view. It looks up each id
 * through the finder, casts it to the field's declared type and stores it on the target. Nine of
 * the views also get a listener that passes the clicked view to target.onClick, which then
 * switches on its id. reset clears the fifteen view fields again so the fragment stops holding
 * those views.
 */
package com.tormeria.somatik.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.widge.ItemLinearLayout;

public class MineFragment$$ViewInjector {
    /**
     * The finder resolves every id against source. The string argument only describes the binding,
     * for the error raised when an id is missing, so a layout that lacks any of these ids fails
     * the whole injection at that point. Each cast must match the widget type in the layout, or a
     * ClassCastException is thrown.
     */
    public static void inject(final ButterKnife.Finder finder, final MineFragment target, Object source) {
        target.rl_head_portrait =
                (RelativeLayout) finder.findRequiredView(source, R.id.rl_head_portrait, "field 'rl_head_portrait'");
        // view is reused for every binding that needs both a field and a listener, so it only
        // holds the view looked up most recently.
        View view;
        view = finder.findRequiredView(source, R.id.iv_head_portrait, "field 'iv_head_portrait' and method 'onClick'");
        target.iv_head_portrait = (ImageView) view;
        // The listener captures the final target, so every click reaches the fragment instance
        // that was injected. The clicked view is passed on so that onClick can tell the sources
        // apart by id.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_editor, "field 'iv_editor' and method 'onClick'");
        target.iv_editor = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tv_nickname = (TextView) finder.findRequiredView(source, R.id.tv_nickname, "field 'tv_nickname'");
        target.ll_high_weight =
                (LinearLayout) finder.findRequiredView(source, R.id.ll_high_weight, "field 'll_high_weight'");
        target.tv_height_value =
                (TextView) finder.findRequiredView(source, R.id.tv_height_value, "field 'tv_height_value'");
        target.tv_weight_value =
                (TextView) finder.findRequiredView(source, R.id.tv_weight_value, "field 'tv_weight_value'");
        target.tv_step_value =
                (TextView) finder.findRequiredView(source, R.id.tv_step_value, "field 'tv_step_value'");
        target.tv_connect_state =
                (TextView) finder.findRequiredView(source, R.id.tv_connect_state, "field 'tv_connect_state'");
        target.pb_battery_progress =
                (ProgressBar) finder.findRequiredView(source, R.id.pb_battery_progress, "field 'pb_battery_progress'");
        target.tv_battery_percent =
                (TextView) finder.findRequiredView(source, R.id.tv_battery_percent, "field 'tv_battery_percent'");
        target.mRlHeader = (RelativeLayout) finder.findRequiredView(source, R.id.rl_header, "field 'mRlHeader'");
        view = finder.findRequiredView(source, R.id.il_exception, "field 'mException' and method 'onClick'");
        target.mException = (ItemLinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.il_connect, "field 'mIlConnect' and method 'onClick'");
        target.mIlConnect = (ItemLinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_device_manager, "field 'mConnectManager' and method 'onClick'");
        target.mConnectManager = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        // These four ids get only a listener and no field, so reset has nothing to clear for them.
        finder.findRequiredView(source, R.id.il_personal_detail, "method 'onClick'").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onClick(p0);
                    }
                });
        finder.findRequiredView(source, R.id.il_setting, "method 'onClick'").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onClick(p0);
                    }
                });
        finder.findRequiredView(source, R.id.il_about, "method 'onClick'").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onClick(p0);
                    }
                });
        // The fragment also looks this view up itself into its private yuejing field, which this
        // binding never sets.
        finder.findRequiredView(source, R.id.yuejing, "method 'onClick'").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onClick(p0);
                    }
                });
    }

    /**
     * Only the fields are nulled here. The click listeners stay attached to the views and keep
     * referencing target for as long as those views exist.
     */
    public static void reset(MineFragment target) {
        target.rl_head_portrait = null;
        target.iv_head_portrait = null;
        target.iv_editor = null;
        target.tv_nickname = null;
        target.ll_high_weight = null;
        target.tv_height_value = null;
        target.tv_weight_value = null;
        target.tv_step_value = null;
        target.tv_connect_state = null;
        target.pb_battery_progress = null;
        target.tv_battery_percent = null;
        target.mRlHeader = null;
        target.mException = null;
        target.mIlConnect = null;
        target.mConnectManager = null;
    }
}
