/*
 * Assigns the top bar, the three period radio buttons, the fragment frame and the root layout of
 * HeartRateFragmentActivity from source into its fields, and reset nulls those six fields again.
 * Each lookup is required, so a missing id or a view of another class fails during inject. The
 * activity calls inject right after setContentView and reset in onDestroy.
 */
package com.tormeria.somatik.ui.fragment.heartratefragment;

import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.widge.CommonTopBar;

public class HeartRateFragmentActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.tormeria.somatik.ui.fragment.heartratefragment.HeartRateFragmentActivity target, Object source) {
        target.mCommonTopBar = (CommonTopBar) finder.findRequiredView(source, R.id.top_bar, "field 'mCommonTopBar'");
        target.radio_day = (RadioButton) finder.findRequiredView(source, R.id.radio_day, "field 'radio_day'");
        target.radio_week = (RadioButton) finder.findRequiredView(source, R.id.radio_week, "field 'radio_week'");
        target.radio_month = (RadioButton) finder.findRequiredView(source, R.id.radio_month, "field 'radio_month'");
        target.frameLayout = (FrameLayout) finder.findRequiredView(source, R.id.frame, "field 'frameLayout'");
        target.root = (RelativeLayout) finder.findRequiredView(source, R.id.root, "field 'root'");
    }

    /**
     * Must clear the same fields that inject sets.
     */
    public static void reset(com.tormeria.somatik.ui.fragment.heartratefragment.HeartRateFragmentActivity target) {
        target.mCommonTopBar = null;
        target.radio_day = null;
        target.radio_week = null;
        target.radio_month = null;
        target.frameLayout = null;
        target.root = null;
    }
}
