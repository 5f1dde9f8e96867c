/*
 * Binds the collection screen's back image, title text and list to MyCollectionActivity fields by
 * id. reset clears them again.
 */
package com.tormeria.somatik.ui.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.view.xlistview.XListView;

public class MyCollectionActivity$$ViewInjector {
  /**
   * Each lookup is required, so a layout missing any of these three ids fails here rather than
   * leaving a null field.
   */
  public static void inject(ButterKnife.Finder finder, final MyCollectionActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.actionbar_img, "field 'mActionbarImg'");
    target.mActionbarImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'mActionbarTitle'");
    target.mActionbarTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv_collection, "field 'mLvCollection'");
    target.mLvCollection = (XListView) view;
  }

  public static void reset(MyCollectionActivity target) {
    target.mActionbarImg = null;
    target.mActionbarTitle = null;
    target.mLvCollection = null;
  }
}
