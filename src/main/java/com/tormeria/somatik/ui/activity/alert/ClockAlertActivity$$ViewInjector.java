/*
 * Binds the clock list screen's top bar, list and empty-state text to ClockAlertActivity and sends
 * add-icon clicks to its onClick. reset clears those three fields but leaves the listener
 * attached.
 */
package com.tormeria.somatik.ui.activity.alert;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.widge.CommonTopBar;

public class ClockAlertActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ClockAlertActivity target, Object source) {
        View view;
        // The top bar uses a literal numeric id. The quoted label only appears in the error if the
        // view is missing.
        view = finder.findRequiredView(source, 2131296509, "field 'mCommonTopBar'");
        target.mCommonTopBar = (CommonTopBar) view;
        view = finder.findRequiredView(source, R.id.lv_clock, "field 'lv_clock'");
        target.lv_clock = (ListView) view;
        view = finder.findRequiredView(source, R.id.tv_add_clock, "field 'tv_add_clock'");
        target.tv_add_clock = (TextView) view;
        // The add icon is not kept in a field; only its click listener is set.
        view = finder.findRequiredView(source, R.id.iv_add_clock, "method 'onClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
    }

    public static void reset(ClockAlertActivity target) {
        target.mCommonTopBar = null;
        target.lv_clock = null;
        target.tv_add_clock = null;
    }
}
