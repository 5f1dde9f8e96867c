/*
 * Binds a MapActivity's view fields and its two click handlers to the views found in a source, and
 * later clears those fields. inject looks up each id through the Finder and casts the view to the
 * field's type; reset sets the same fifteen fields back to null.
 */
package com.tormeria.somatik.ui.activity.run;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.ui.widge.GpsRssiView;

public class MapActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so a layout missing one of these ids fails at bind time,
   * with the quoted field name in the message, rather than leaving a null field for later code; a
   * view of the wrong class fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final MapActivity target, Object source) {
    target.rl_map_top = (RelativeLayout) finder.findRequiredView(source, R.id.rl_map_top, "field 'rl_map_top'");
    target.tv_distance2 = (TextView) finder.findRequiredView(source, R.id.tv_distance2, "field 'tv_distance2'");
    target.tv_time2 = (TextView) finder.findRequiredView(source, R.id.tv_time2, "field 'tv_time2'");
    target.show_run = (RelativeLayout) finder.findRequiredView(source, R.id.show_run, "field 'show_run'");
    target.mCommonTopBar = (CommonTopBar) finder.findRequiredView(source, R.id.mCommonTopBar, "field 'mCommonTopBar'");
    target.ll_sport_info = (LinearLayout) finder.findRequiredView(source, R.id.ll_sport_info, "field 'll_sport_info'");
    target.rl_time_info = (RelativeLayout) finder.findRequiredView(source, R.id.rl_time_info, "field 'rl_time_info'");
    target.tv_time_info = (TextView) finder.findRequiredView(source, R.id.tv_time_info, "field 'tv_time_info'");
    target.tv_distance3 = (TextView) finder.findRequiredView(source, R.id.tv_distance3, "field 'tv_distance3'");
    target.tv_time3 = (TextView) finder.findRequiredView(source, R.id.tv_time3, "field 'tv_time3'");
    target.tv_speed3 = (TextView) finder.findRequiredView(source, R.id.tv_speed3, "field 'tv_speed3'");
    target.tv_expend = (TextView) finder.findRequiredView(source, R.id.tv_expend, "field 'tv_expend'");
    target.tv_km = (TextView) finder.findRequiredView(source, R.id.tv_km, "field 'tv_km'");
    target.tv_km2 = (TextView) finder.findRequiredView(source, R.id.tv_km2, "field 'tv_km2'");
    target.cv_rssi = (GpsRssiView) finder.findRequiredView(source, R.id.cv_rssi, "field 'cv_rssi'");
    // switch_map and location both call the same MapActivity.onClick, which tells them apart by
    // the clicked view's id; the listeners capture target, so they call the instance passed to
    // inject.
    finder.findRequiredView(source, R.id.switch_map, "method 'onClick'").setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    finder.findRequiredView(source, R.id.location, "method 'onClick'").setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; the two click listeners stay attached to their views.
   */
  public static void reset(MapActivity target) {
    target.rl_map_top = null;
    target.tv_distance2 = null;
    target.tv_time2 = null;
    target.show_run = null;
    target.mCommonTopBar = null;
    target.ll_sport_info = null;
    target.rl_time_info = null;
    target.tv_time_info = null;
    target.tv_distance3 = null;
    target.tv_time3 = null;
    target.tv_speed3 = null;
    target.tv_expend = null;
    target.tv_km = null;
    target.tv_km2 = null;
    target.cv_rssi = null;
  }
}
