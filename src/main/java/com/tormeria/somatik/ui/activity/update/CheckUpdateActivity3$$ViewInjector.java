/*
 * Binds CheckUpdateActivity3's view fields to the views found by id in the given source, and
 * routes clicks on the update button to onViewClicked. reset clears the same fields. inject has to
 * run after the activity's layout is set, because every lookup searches that layout.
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

public class CheckUpdateActivity3$$ViewInjector {
    /**
     * Every lookup uses findRequiredView, which fails with the quoted field description when the
     * id is absent from source. After a normal return, all seven fields are therefore non-null.
     * target is final because the anonymous click listener captures it.
     */
    public static void inject(ButterKnife.Finder finder, final CheckUpdateActivity3 target, Object source) {
        target.commonTopBar = (CommonTopBar) finder.findRequiredView(source, R.id.commonTopBar, "field 'commonTopBar'");
        target.mCircleView = (CircleView) finder.findRequiredView(source, R.id.pb_update, "field 'mCircleView'");
        target.tvVersionState = (TextView) finder.findRequiredView(source, R.id.tv_version_state, "field 'tvVersionState'");
        target.tvCurrentVersion = (TextView) finder.findRequiredView(source, R.id.tv_current_version, "field 'tvCurrentVersion'");
        target.rlLastest = (RelativeLayout) finder.findRequiredView(source, R.id.rl_lastest_firmware, "field 'rlLastest'");
        target.tvLatestVersion = (TextView) finder.findRequiredView(source, R.id.tv_latest_version, "field 'tvLatestVersion'");
        View view = finder.findRequiredView(source, R.id.bt_update, "field 'btUpdate' and method 'onViewClicked'");
        target.btUpdate = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    /**
     * Clears exactly the seven fields that inject assigns. The click listener stays attached to
     * the button view.
     */
    public static void reset(CheckUpdateActivity3 target) {
        target.commonTopBar = null;
        target.mCircleView = null;
        target.tvVersionState = null;
        target.tvCurrentVersion = null;
        target.rlLastest = null;
        target.tvLatestVersion = null;
        target.btUpdate = null;
    }
}
