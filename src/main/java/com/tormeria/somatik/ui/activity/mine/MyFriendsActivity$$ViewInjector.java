/*
 * Binds the friends screen's top bar and list to MyFriendsActivity fields by id. reset nulls both
 * again.
 */
package com.tormeria.somatik.ui.activity.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.view.xlistview.XListView;
import com.tormeria.somatik.ui.widge.CommonTopBar;

public class MyFriendsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyFriendsActivity target, Object source) {
    View view;
    // The quoted description names the field for the error a required lookup raises when the view
    // is absent.
    view = finder.findRequiredView(source, 2131296509, "field 'mCommonTopbar'");
    target.mCommonTopbar = (CommonTopBar) view;
    view = finder.findRequiredView(source, R.id.lv_relatives, "field 'mLvRelatives'");
    target.mLvRelatives = (XListView) view;
  }

  public static void reset(MyFriendsActivity target) {
    target.mCommonTopbar = null;
    target.mLvRelatives = null;
  }
}
