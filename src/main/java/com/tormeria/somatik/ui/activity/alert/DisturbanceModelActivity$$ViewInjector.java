/*
 * Binds the activity's views by resource id, casting each to its field's type, and forwards clicks
 * on the switch row and the two time rows to the activity's single onClick. inject must run before
 * the activity touches any of these fields, and reset clears the same eleven fields after
 * teardown.
 */
package com.tormeria.somatik.ui.activity.alert;

import android.view.View;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;

public class DisturbanceModelActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tormeria.somatik.ui.activity.alert.DisturbanceModelActivity target, Object source) {
    // The quoted text names the field and method in the failure message findRequiredView gives
    // when the layout lacks this id.
    target.mCommonTopBar = (com.tormeria.somatik.ui.widge.CommonTopBar) finder.findRequiredView(source, R.id.mCommonTopBar, "field 'mCommonTopBar'");
    // One local is reused for each view that needs both a field assignment and a click listener.
    View view;
    view = finder.findRequiredView(source, R.id.ir_noti_on, "field 'ir_noti_on' and method 'onClick'");
    target.ir_noti_on = (com.tormeria.somatik.ui.widge.ItemRelativeLayout) view;
    // The listener passes the clicked view through, so the activity can tell the three rows apart
    // by their ids.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_start, "field 'rl_start' and method 'onClick'");
    target.rl_start = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.tv_start = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_start, "field 'tv_start'");
    target.tv_time_start = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_time_start, "field 'tv_time_start'");
    view = finder.findRequiredView(source, R.id.rl_end, "field 'rl_end' and method 'onClick'");
    target.rl_end = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.tv_end = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_end, "field 'tv_end'");
    target.rl_time = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.rl_time, "field 'rl_time'");
    target.tv_time_end = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_time_end, "field 'tv_time_end'");
    target.loopview_hour = (com.tormeria.somatik.ui.widge.pickerview.LoopView) finder.findRequiredView(source, R.id.loopview_hour, "field 'loopview_hour'");
    target.loopview_min = (com.tormeria.somatik.ui.widge.pickerview.LoopView) finder.findRequiredView(source, R.id.loopview_min, "field 'loopview_min'");
  }

  /**
   * Nulls every field inject set, so the activity stops holding views once it is torn down.
   */
  public static void reset(com.tormeria.somatik.ui.activity.alert.DisturbanceModelActivity target) {
    target.mCommonTopBar = null;
    target.ir_noti_on = null;
    target.rl_start = null;
    target.tv_start = null;
    target.tv_time_start = null;
    target.rl_end = null;
    target.tv_end = null;
    target.rl_time = null;
    target.tv_time_end = null;
    target.loopview_hour = null;
    target.loopview_min = null;
  }
}
