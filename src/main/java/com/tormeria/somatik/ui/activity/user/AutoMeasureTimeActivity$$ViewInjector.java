/*
 * Copies two views from a layout source into the auto-measure-time screen's fields and clears them
 * again. ButterKnife.inject(this) in the activity's onCreate calls inject, and
 * ButterKnife.reset(this) in its onDestroy calls reset.
 */
package com.tormeria.somatik.ui.activity.user;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.ui.widge.pickerview.targetView.TargetView;

public class AutoMeasureTimeActivity$$ViewInjector {
  /**
   * Looks up each view through the finder by id and casts it to the field's type; the quoted field
   * name is only used in the error raised when the view is missing.
   */
  public static void inject(ButterKnife.Finder finder, com.tormeria.somatik.ui.activity.user.AutoMeasureTimeActivity target, Object source) {
    target.mCommonTopBar = (CommonTopBar) finder.findRequiredView(source, 2131296509, "field 'mCommonTopBar'");
    target.mTargetView = (TargetView) finder.findRequiredView(source, R.id.target_view, "field 'mTargetView'");
  }

  /**
   * Sets both fields to null so the activity no longer holds on to its views once it is destroyed.
   */
  public static void reset(com.tormeria.somatik.ui.activity.user.AutoMeasureTimeActivity target) {
    target.mCommonTopBar = null;
    target.mTargetView = null;
  }
}
