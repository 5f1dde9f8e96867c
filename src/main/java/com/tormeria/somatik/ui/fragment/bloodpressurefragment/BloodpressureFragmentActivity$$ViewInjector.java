/*
 * Binds BloodpressureFragmentActivity's top bar, three period radio buttons, fragment container
 * and root layout from the given source, and nulls them again on reset. Each lookup is required,
 * so a missing id fails injection at that view.
 */
package com.tormeria.somatik.ui.fragment.bloodpressurefragment;

import android.view.View;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;

public class BloodpressureFragmentActivity$$ViewInjector {
  /**
   * Reached through ButterKnife.inject(this) in onCreate after setContentView, so the source is
   * the activity and its content view must already be set.
   */
  public static void inject(ButterKnife.Finder finder, final com.tormeria.somatik.ui.fragment.bloodpressurefragment.BloodpressureFragmentActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296509, "field 'mCommonTopBar'");
    target.mCommonTopBar = (com.tormeria.somatik.ui.widge.CommonTopBar) view;
    view = finder.findRequiredView(source, R.id.radio_day, "field 'radio_day'");
    target.radio_day = (android.widget.RadioButton) view;
    view = finder.findRequiredView(source, R.id.radio_week, "field 'radio_week'");
    target.radio_week = (android.widget.RadioButton) view;
    view = finder.findRequiredView(source, R.id.radio_month, "field 'radio_month'");
    target.radio_month = (android.widget.RadioButton) view;
    view = finder.findRequiredView(source, R.id.frame, "field 'frameLayout'");
    target.frameLayout = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = (android.widget.RelativeLayout) view;
  }

  /**
   * Called from the activity's onDestroy; afterwards all six fields read as null.
   */
  public static void reset(com.tormeria.somatik.ui.fragment.bloodpressurefragment.BloodpressureFragmentActivity target) {
    target.mCommonTopBar = null;
    target.radio_day = null;
    target.radio_week = null;
    target.radio_month = null;
    target.frameLayout = null;
    target.root = null;
  }
}
