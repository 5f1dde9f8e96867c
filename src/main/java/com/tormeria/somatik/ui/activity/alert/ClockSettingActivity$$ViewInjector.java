/*
 * Binds the views of a ClockSettingActivity from a source through the ButterKnife finder, and
 * clears them again. inject looks up each required view, casts it to its field type and stores it
 * on the target. The four option rows also get a click listener that forwards to the activity's
 * single onClick, so one handler serves all four rows. reset nulls the same seven fields, so the
 * activity must not touch them again until inject runs.
 */
package com.tormeria.somatik.ui.activity.alert;

import android.view.View;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.ui.widge.ItemRelativeLayout;
import com.tormeria.somatik.ui.widge.pickerview.LoopView;

public class ClockSettingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tormeria.somatik.ui.activity.alert.ClockSettingActivity target, Object source) {
    // Each lookup passes a description string that the finder uses in its error when the view is
    // absent. The top bar is the one view looked up by a literal id rather than an R.id constant.
    target.mCommonTopBar = (CommonTopBar) finder.findRequiredView(source, 2131296509, "field 'mCommonTopBar'");
    target.loopView_hour2 = (LoopView) finder.findRequiredView(source, R.id.loopView_hour2, "field 'loopView_hour2'");
    target.loopView_min2 = (LoopView) finder.findRequiredView(source, R.id.loopView_min2, "field 'loopView_min2'");
    View view;
    // One local view is reused for every clickable row: it is cast and stored in the field, then
    // given its listener.
    view = finder.findRequiredView(source, R.id.ir_only_once_noti, "field 'ir_only_once_noti' and method 'onClick'");
    target.ir_only_once_noti = (ItemRelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          // Each listener passes the clicked view itself, so the activity tells the rows apart by
          // v.getId().
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ir_every, "field 'ir_every' and method 'onClick'");
    target.ir_every = (ItemRelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ir_monday_to_friday, "field 'ir_monday_to_friday' and method 'onClick'");
    target.ir_monday_to_friday = (ItemRelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The layout id il_custom fills the field named ir_custom, and the activity's switch also
    // matches il_custom.
    view = finder.findRequiredView(source, R.id.il_custom, "field 'ir_custom' and method 'onClick'");
    target.ir_custom = (ItemRelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(com.tormeria.somatik.ui.activity.alert.ClockSettingActivity target) {
    // Only the field references are cleared here; the click listeners set in inject stay on the
    // views.
    target.mCommonTopBar = null;
    target.loopView_hour2 = null;
    target.loopView_min2 = null;
    target.ir_only_once_noti = null;
    target.ir_every = null;
    target.ir_monday_to_friday = null;
    target.ir_custom = null;
  }
}
