/*
 * Binds the views of an OxygenActivity to its fields and wires their clicks. inject looks up each
 * required view by id in the source, casts it into the matching field, and sends clicks on the
 * day, week and month radio buttons to the activity's single onClick handler. reset nulls every
 * field that inject set.
 */
package com.tormeria.somatik.ui.activity.oxygen;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.widge.CommonTopBar;

public class OxygenActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OxygenActivity target, Object source) {
    View view;
    // The quoted description goes into the error raised when the id is missing from the layout, so
    // the layout must contain every id looked up here.
    view = finder.findRequiredView(source, R.id.common_topbar, "field 'common_topbar'");
    target.common_topbar = (CommonTopBar) view;
    view = finder.findRequiredView(source, R.id.oxygen_day, "field 'oxygenDay' and method 'onClick'");
    target.oxygenDay = (RadioButton) view;
    // All three radio buttons share one handler on the activity, which tells them apart by view
    // id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.oxygen_week, "field 'oxygenWeek' and method 'onClick'");
    target.oxygenWeek = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.oxygen_month, "field 'oxygenMonth' and method 'onClick'");
    target.oxygenMonth = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.oxygen_fragment, "field 'oxygenFragment'");
    target.oxygenFragment = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.rl_oxygen, "field 'rlOxygen'");
    target.rlOxygen = (RelativeLayout) view;
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the views.
   */
  public static void reset(OxygenActivity target) {
    target.common_topbar = null;
    target.oxygenDay = null;
    target.oxygenWeek = null;
    target.oxygenMonth = null;
    target.oxygenFragment = null;
    target.rlOxygen = null;
  }
}
