/*
 * Binds SleepActivity's top bar, its day, week and month radio buttons, and its containers from
 * the inflated layout. Each button's click is routed to the activity's `onClick`, and `reset`
 * nulls the same fields. The lookups are ButterKnife required views, so a missing id throws during
 * injection.
 */
package com.tormeria.somatik.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.widge.CommonTopBar;

public class SleepActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final SleepActivity target, Object source) {
        target.common_topbar = (CommonTopBar) finder.findRequiredView(source, R.id.common_topbar, "field 'common_topbar'");
        View view;
        // The three period buttons share one listener target, and `onClick` picks the fragment by
        // view id.
        view = finder.findRequiredView(source, R.id.sleep_day, "field 'sleepDay' and method 'onClick'");
        target.sleepDay = (RadioButton) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.sleep_week, "field 'sleepWeek' and method 'onClick'");
        target.sleepWeek = (RadioButton) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.sleep_month, "field 'sleepMonth' and method 'onClick'");
        target.sleepMonth = (RadioButton) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        // These two containers are bound only as fields; `showAndHide` addresses the fragment
        // container by its id.
        target.rlSleep = (RelativeLayout) finder.findRequiredView(source, R.id.rl_sleep, "field 'rlSleep'");
        target.sleep_fragment = (FrameLayout) finder.findRequiredView(source, R.id.sleep_fragment, "field 'sleep_fragment'");
    }

    /**
     * Drops every injected reference so the activity no longer holds its views after unbinding.
     */
    public static void reset(SleepActivity target) {
        target.common_topbar = null;
        target.sleepDay = null;
        target.sleepWeek = null;
        target.sleepMonth = null;
        target.rlSleep = null;
        target.sleep_fragment = null;
    }
}
