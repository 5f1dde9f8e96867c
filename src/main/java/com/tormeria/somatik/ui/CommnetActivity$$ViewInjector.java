/*
 * Binds CommnetActivity's views. inject looks up five views by id in source, casts each one and
 * stores it on the target, and reset sets those same five fields back to null.
 */
package com.tormeria.somatik.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;

public class CommnetActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tormeria.somatik.ui.CommnetActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_tv, "field 'mLeftTv'");
    target.mLeftTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'mActionbarTitle'");
    target.mActionbarTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.right_tv, "field 'mRightTv'");
    target.mRightTv = (TextView) view;
    // The image view stored here is the same one CommnetActivity looks up again with findViewById
    // to show the picked picture.
    view = finder.findRequiredView(source, R.id.iv, "field 'mIv'");
    target.mIv = (ImageView) view;
    // check_cicle is held as a RelativeLayout, so the layout must declare that type there or the
    // cast fails.
    view = finder.findRequiredView(source, R.id.check_cicle, "field 'mCheckCicle'");
    target.mCheckCicle = (RelativeLayout) view;
  }

  public static void reset(com.tormeria.somatik.ui.CommnetActivity target) {
    target.mLeftTv = null;
    target.mActionbarTitle = null;
    target.mRightTv = null;
    target.mIv = null;
    target.mCheckCicle = null;
  }
}
