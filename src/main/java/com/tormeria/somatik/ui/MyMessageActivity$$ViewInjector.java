/*
 * Copies three views of the message screen into the activity's fields and later clears them:
 * inject looks up the back image, the title and the XListView in the given source, and reset sets
 * those same fields back to null.
 */
package com.tormeria.somatik.ui;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.view.xlistview.XListView;

public class MyMessageActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyMessageActivity target, Object source) {
    // findRequiredView fails if the id is not in the layout, and its error names the field given
    // in the description string, so this call needs the layout already inflated.
    target.mActionbarImg = (ImageView) finder.findRequiredView(source, R.id.actionbar_img, "field 'mActionbarImg'");
    target.mActionbarTitle = (TextView) finder.findRequiredView(source, R.id.actionbar_title, "field 'mActionbarTitle'");
    target.mLvMsg = (XListView) finder.findRequiredView(source, R.id.lv_msg, "field 'mLvMsg'");
  }

  public static void reset(MyMessageActivity target) {
    target.mActionbarImg = null;
    target.mActionbarTitle = null;
    target.mLvMsg = null;
  }
}
