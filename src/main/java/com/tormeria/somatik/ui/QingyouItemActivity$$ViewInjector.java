/*
 * Binds the nine views of the post detail screen, the header, the like, comment and collect icons
 * with their labels, and the comment list, into the activity's fields; reset sets all nine back to
 * null.
 */
package com.tormeria.somatik.ui;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.view.MyListView;

public class QingyouItemActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final QingyouItemActivity target, Object source) {
    // Each lookup is a required one, so any of the nine ids missing from qingyou_activity_layout
    // makes injection fail, and the error names the field.
    target.mActionbarImg = (ImageView) finder.findRequiredView(source, R.id.actionbar_img, "field 'mActionbarImg'");
    target.mActionbarTitle = (TextView) finder.findRequiredView(source, R.id.actionbar_title, "field 'mActionbarTitle'");
    target.mDianzanIamgeview = (ImageView) finder.findRequiredView(source, R.id.dianzan_iamgeview, "field 'mDianzanIamgeview'");
    target.mDianzanTextview = (TextView) finder.findRequiredView(source, R.id.dianzan_textview, "field 'mDianzanTextview'");
    target.mIamgeviewComment = (ImageView) finder.findRequiredView(source, R.id.iamgeview_comment, "field 'mIamgeviewComment'");
    target.mTextviewComment = (TextView) finder.findRequiredView(source, R.id.textview_comment, "field 'mTextviewComment'");
    target.mCollectionIamgeview = (ImageView) finder.findRequiredView(source, R.id.collection_iamgeview, "field 'mCollectionIamgeview'");
    target.mCollectionTextview = (TextView) finder.findRequiredView(source, R.id.collection_textview, "field 'mCollectionTextview'");
    // The comment list is cast to the project's MyListView, so the view with id lv_comment in the
    // layout must be of that type.
    target.mLvComment = (MyListView) finder.findRequiredView(source, R.id.lv_comment, "field 'mLvComment'");
  }

  /**
   * Reset only drops the references held by the activity; it does not detach listeners or adapters
   * set on the views.
   */
  public static void reset(QingyouItemActivity target) {
    target.mActionbarImg = null;
    target.mActionbarTitle = null;
    target.mDianzanIamgeview = null;
    target.mDianzanTextview = null;
    target.mIamgeviewComment = null;
    target.mTextviewComment = null;
    target.mCollectionIamgeview = null;
    target.mCollectionTextview = null;
    target.mLvComment = null;
  }
}
