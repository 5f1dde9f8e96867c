/*
 * Binds the activity's view fields. inject looks up the top bar, the pinned-header list and the
 * swipe-refresh layout by id in source and stores them, failing if any id is missing. reset sets
 * the same three fields back to null.
 */
package com.tormeria.somatik.ui.activity.ecg;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.view.EcgPinnedHeaderListView2;

public class EcgHistoryRecordActivity2$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EcgHistoryRecordActivity2 target, Object source) {
    target.mCommonTopBar = (CommonTopBar) finder.findRequiredView(source, R.id.topbar, "field 'mCommonTopBar'");
    target.lv = (EcgPinnedHeaderListView2) finder.findRequiredView(source, R.id.lv2, "field 'lv'");
    target.mSwip = (SwipeRefreshLayout) finder.findRequiredView(source, R.id.swip, "field 'mSwip'");
  }

  public static void reset(EcgHistoryRecordActivity2 target) {
    target.mCommonTopBar = null;
    target.lv = null;
    target.mSwip = null;
  }
}
