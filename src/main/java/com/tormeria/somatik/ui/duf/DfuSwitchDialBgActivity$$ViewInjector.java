/*
 * Binds the activity's title layout and RecyclerView from the source by resource id, failing if
 * either view is missing, and clears both fields again in reset.
 */
package com.tormeria.somatik.ui.duf;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.view.CommonTitleLayout;

public class DfuSwitchDialBgActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DfuSwitchDialBgActivity target, Object source) {
    target.commonTitle = (CommonTitleLayout) finder.findRequiredView(source, R.id.commonTitle, "field 'commonTitle'");
    target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
  }

  /**
   * Drops the view references held by the target.
   */
  public static void reset(DfuSwitchDialBgActivity target) {
    target.commonTitle = null;
    target.recyclerView = null;
  }
}
