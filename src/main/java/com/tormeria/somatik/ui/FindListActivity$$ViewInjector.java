/*
 * Binds FindListActivity's top bar and result list. inject looks each one up by id in source and
 * casts it to CommonTopBar or XListView, and reset nulls both fields.
 */
package com.tormeria.somatik.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.view.xlistview.XListView;
import com.tormeria.somatik.ui.widge.CommonTopBar;

public class FindListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tormeria.somatik.ui.FindListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_topbar, "field 'mCommonTopbar'");
    target.mCommonTopbar = (CommonTopBar) view;
    // A missing lv_relatives view fails here with the quoted field name.
    view = finder.findRequiredView(source, R.id.lv_relatives, "field 'mLvRelatives'");
    target.mLvRelatives = (XListView) view;
  }

  public static void reset(com.tormeria.somatik.ui.FindListActivity target) {
    target.mCommonTopbar = null;
    target.mLvRelatives = null;
  }
}
