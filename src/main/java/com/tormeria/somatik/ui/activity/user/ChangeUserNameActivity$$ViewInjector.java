/*
 * Binds the title bar and the user-name input of the change-user-name screen into the activity's
 * fields. It also clears both fields when the activity is destroyed.
 */
package com.tormeria.somatik.ui.activity.user;

import android.widget.EditText;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.widge.CommonTopBar;

public class ChangeUserNameActivity$$ViewInjector {
  /**
   * Each view must exist in the source; the quoted name identifies the field when the lookup
   * fails.
   */
  public static void inject(ButterKnife.Finder finder, com.tormeria.somatik.ui.activity.user.ChangeUserNameActivity target, Object source) {
    target.mCommonTopbar = (CommonTopBar) finder.findRequiredView(source, 2131296509, "field 'mCommonTopbar'");
    target.editUserName = (EditText) finder.findRequiredView(source, R.id.edit_userName, "field 'editUserName'");
  }

  /**
   * Drops both view references so they do not outlive the destroyed activity.
   */
  public static void reset(com.tormeria.somatik.ui.activity.user.ChangeUserNameActivity target) {
    target.mCommonTopbar = null;
    target.editUserName = null;
  }
}
