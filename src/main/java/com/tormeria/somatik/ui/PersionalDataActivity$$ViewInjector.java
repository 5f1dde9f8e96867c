/*
 * Binds five views of the personal-data screen into the activity's fields and forwards clicks on
 * three of them to the activity's single onClick; reset later nulls all five fields.
 */
package com.tormeria.somatik.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;

public class PersionalDataActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PersionalDataActivity target, Object source) {
    // One local is reused for each view that needs both a field and a click listener, because the
    // listener is set on the same object that was just stored.
    View view;
    view = finder.findRequiredView(source, R.id.actionbar_img, "field 'mActionbarImg' and method 'onClick'");
    target.mActionbarImg = (ImageView) view;
    // Each listener calls target.onClick with the tapped view, and target.onClick tells the three
    // sources apart by view id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0) {
          target.onClick(p0);
        }
      });
    // detial_data and pic_gv are stored with no listener, which matches their absence from the
    // @OnClick list.
    target.mDetialData = (TextView) finder.findRequiredView(source, R.id.detial_data, "field 'mDetialData'");
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon' and method 'onClick'");
    target.mIvIcon = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.add_friend, "field 'mAddFriend' and method 'onClick'");
    target.mAddFriend = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0) {
          target.onClick(p0);
        }
      });
    target.mPicGv = (GridView) finder.findRequiredView(source, R.id.pic_gv, "field 'mPicGv'");
  }

  public static void reset(PersionalDataActivity target) {
    target.mActionbarImg = null;
    target.mDetialData = null;
    target.mIvIcon = null;
    target.mAddFriend = null;
    target.mPicGv = null;
  }
}
