/*
 * Binds the ECG history screen's top bar, record list and refresh layout to the activity's
 * package-visible fields, and clears them again. inject looks up each view by id from the given
 * source through the finder and casts it to the field's type. reset nulls the same three fields.
 */
package com.tormeria.somatik.ui.activity.ecg;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.view.EcgPinnedHeaderListView;

public class EcgHistoryRecordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EcgHistoryRecordActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_topbar, "field 'mCommonTopBar'");
    target.mCommonTopBar = (CommonTopBar) view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = (EcgPinnedHeaderListView) view;
    view = finder.findRequiredView(source, R.id.swip, "field 'mSwip'");
    target.mSwip = (SwipeRefreshLayout) view;
  }

  /**
   * Nulls every field that inject set, so the activity stops referencing those views once it is
   * torn down.
   */
  public static void reset(EcgHistoryRecordActivity target) {
    target.mCommonTopBar = null;
    target.lv = null;
    target.mSwip = null;
  }
}
