/*
 * Injects the title bar and step picker into the personal target screen's fields, and nulls them
 * when the activity is destroyed. ButterKnife.inject and ButterKnife.reset in the activity drive
 * these two methods.
 */
package com.tormeria.somatik.ui.activity.user;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.ui.widge.pickerview.targetView.TargetView;

public class PersonalTargetActivity$$ViewInjector {
  /**
   * Finds each required view in the source by id and casts it to the field type; a missing view
   * raises an error that names the field.
   */
  public static void inject(ButterKnife.Finder finder, com.tormeria.somatik.ui.activity.user.PersonalTargetActivity target, Object source) {
    target.mCommonTopBar = (CommonTopBar) finder.findRequiredView(source, 2131296509, "field 'mCommonTopBar'");
    target.mTargetView = (TargetView) finder.findRequiredView(source, R.id.target_view, "field 'mTargetView'");
  }

  /**
   * Clears the view references on teardown.
   */
  public static void reset(com.tormeria.somatik.ui.activity.user.PersonalTargetActivity target) {
    target.mCommonTopBar = null;
    target.mTargetView = null;
  }
}
