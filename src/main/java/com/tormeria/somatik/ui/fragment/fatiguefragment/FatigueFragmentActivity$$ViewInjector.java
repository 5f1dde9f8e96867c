/*
 * Binds the fatigue activity's top bar, three period radio buttons, fragment frame and root layout
 * to their views, and releases them again.
 */
package com.tormeria.somatik.ui.fragment.fatiguefragment;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.tormeria.somatik.R;

public class FatigueFragmentActivity$$ViewInjector {
  /**
   * Looks up each required view in source by id and casts it to the field's type; the activity
   * calls this through ButterKnife.inject after setContentView, so the layout already exists.
   */
  public static void inject(Finder finder, final com.tormeria.somatik.ui.fragment.fatiguefragment.FatigueFragmentActivity target, Object source) {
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
   * Nulls all six fields; the activity does this from onDestroy.
   */
  public static void reset(com.tormeria.somatik.ui.fragment.fatiguefragment.FatigueFragmentActivity target) {
    target.mCommonTopBar = null;
    target.radio_day = null;
    target.radio_week = null;
    target.radio_month = null;
    target.frameLayout = null;
    target.root = null;
  }
}
