/*
 * Assigns AutoStartActivity's five view fields from views looked up by id in the source through
 * ButterKnife's Finder, casting each one to its field type. findRequiredView fails when an id is
 * absent, so inject must run only after a layout holding all five ids is set.
 */
package com.tormeria.somatik.ui.activity.whiteList;

import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.widge.TopBar;

public class AutoStartActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tormeria.somatik.ui.activity.whiteList.AutoStartActivity target, Object source) {
    target.statusBar = finder.findRequiredView(source, R.id.statusBar, "field 'statusBar'");
    target.mTopBar = (TopBar) finder.findRequiredView(source, R.id.mTopBar, "field 'mTopBar'");
    target.mRecyclerView = (RecyclerView) finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
    target.tvTip = (TextView) finder.findRequiredView(source, R.id.tv_tip, "field 'tvTip'");
    target.btnGo = (Button) finder.findRequiredView(source, R.id.btn_go, "field 'btnGo'");
  }

  /**
   * Sets every injected field back to null, so touching a view after reset throws until inject
   * runs again.
   */
  public static void reset(com.tormeria.somatik.ui.activity.whiteList.AutoStartActivity target) {
    target.statusBar = null;
    target.mTopBar = null;
    target.mRecyclerView = null;
    target.tvTip = null;
    target.btnGo = null;
  }
}
