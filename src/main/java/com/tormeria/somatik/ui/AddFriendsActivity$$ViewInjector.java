/*
 * Binds AddFriendsActivity's views. inject looks up ten views by resource id in the given source,
 * casts each one to its field type and stores it in the matching field of the target, and reset
 * sets all ten fields back to null. ButterKnife.inject(this) in the activity reaches inject by
 * this class's name, so it can only run after setContentView has created the views.
 */
package com.tormeria.somatik.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;

public class AddFriendsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tormeria.somatik.ui.AddFriendsActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from source,
    // so every one of these views must exist in the layout; a view of another type fails at the
    // cast instead.
    view = finder.findRequiredView(source, R.id.actionbar_img, "field 'mActionbarImg'");
    target.mActionbarImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.actionbar_tv, "field 'mActionbarTv'");
    target.mActionbarTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'mActionbarTitle'");
    target.mActionbarTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.qingyouquan_title, "field 'mQingyouquanTitle'");
    target.mQingyouquanTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_right, "field 'mTextviewRight'");
    target.mTextviewRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.imageview_add, "field 'mImageviewAdd'");
    target.mImageviewAdd = (ImageView) view;
    view = finder.findRequiredView(source, R.id.textview_find, "field 'mTextviewFind'");
    target.mTextviewFind = (TextView) view;
    view = finder.findRequiredView(source, R.id.tilte_linearlayout, "field 'mTilteLinearlayout'");
    target.mTilteLinearlayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.get, "field 'mGet'");
    target.mGet = (EditText) view;
    view = finder.findRequiredView(source, R.id.show_discover_name, "field 'mShowDiscoverName'");
    target.mShowDiscoverName = (TextView) view;
  }

  /**
   * After reset the target's view fields are null, so any code that touches them afterwards needs
   * a fresh inject.
   */
  public static void reset(com.tormeria.somatik.ui.AddFriendsActivity target) {
    target.mActionbarImg = null;
    target.mActionbarTv = null;
    target.mActionbarTitle = null;
    target.mQingyouquanTitle = null;
    target.mTextviewRight = null;
    target.mImageviewAdd = null;
    target.mTextviewFind = null;
    target.mTilteLinearlayout = null;
    target.mGet = null;
    target.mShowDiscoverName = null;
  }
}
