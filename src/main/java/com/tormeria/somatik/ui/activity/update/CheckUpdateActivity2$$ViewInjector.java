/*
 * Binds the firmware update screen's views to CheckUpdateActivity2. inject resolves each id
 * through ButterKnife's Finder against the given source, casts the view and stores it on the
 * activity's package-visible fields. It also wires the update button's click to onViewClicked.
 * Every lookup is required, so the layout behind source must contain each id, and reset clears the
 * same fields afterwards.
 */
package com.tormeria.somatik.ui.activity.update;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.widge.CircleView;
import com.tormeria.somatik.ui.widge.CommonTopBar;

public class CheckUpdateActivity2$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.tormeria.somatik.ui.activity.update.CheckUpdateActivity2 target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.commonTopBar, "field 'commonTopBar'");
        target.commonTopBar = (CommonTopBar) view;
        view = finder.findRequiredView(source, R.id.pb_update, "field 'pbUpdate'");
        target.pbUpdate = (CircleView) view;
        // One lookup fills both tvVersionState and tv_version_state, because the activity declares
        // two @InjectView fields with this id, so both always refer to the same TextView.
        view = finder.findRequiredView(source, R.id.tv_version_state, "field 'tvVersionState' and field 'tv_version_state'");
        target.tvVersionState = (TextView) view;
        target.tv_version_state = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_current_version, "field 'tvCurrentVersion'");
        target.tvCurrentVersion = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_latest_version, "field 'tvLatestVersion'");
        target.tvLatestVersion = (TextView) view;
        view = finder.findRequiredView(source, R.id.bt_update, "field 'btUpdate' and method 'onViewClicked'");
        target.btUpdate = (Button) view;
        // Passes the clicked view through so onViewClicked can switch on its id.
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(
                    View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.rl_lastest_firmware, "field 'rlLastest'");
        target.rlLastest = (RelativeLayout) view;
    }

    /**
     * Drops every view reference that inject set, including both names for the version-state
     * TextView, so the activity no longer holds the views.
     */
    public static void reset(com.tormeria.somatik.ui.activity.update.CheckUpdateActivity2 target) {
        target.commonTopBar = null;
        target.pbUpdate = null;
        target.tvVersionState = null;
        target.tv_version_state = null;
        target.tvCurrentVersion = null;
        target.tvLatestVersion = null;
        target.btUpdate = null;
        target.rlLastest = null;
    }
}
