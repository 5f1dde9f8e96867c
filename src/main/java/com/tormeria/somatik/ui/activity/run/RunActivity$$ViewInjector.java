/*
 * Binds RunActivity's six view fields by looking each id up in source through
 * finder.findRequiredView and casting it to its widget type. It also routes clicks on tv_start and
 * ll_count to target.onClick. The layout must already be in place, because every lookup is
 * required and fails with the given description when the id is missing; reset clears the same
 * fields again.
 */
package com.tormeria.somatik.ui.activity.run;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.ui.widge.GpsRssiView;

public class RunActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final RunActivity target, Object source) {
    target.commonTopBar = (CommonTopBar) finder.findRequiredView(source, R.id.commonTopBar, "field 'commonTopBar'");
    target.tv_length = (TextView) finder.findRequiredView(source, R.id.tv_length, "field 'tv_length'");
    target.tv_count = (TextView) finder.findRequiredView(source, R.id.tv_count, "field 'tv_count'");
    target.cv_rssi = (GpsRssiView) finder.findRequiredView(source, R.id.cv_rssi, "field 'cv_rssi'");
    target.tv_gps0 = (TextView) finder.findRequiredView(source, R.id.tv_gps0, "field 'tv_gps0'");
    target.tv_km = (TextView) finder.findRequiredView(source, R.id.tv_km, "field 'tv_km'");
    // Both click listeners forward to one target.onClick, which tells the two views apart by view
    // id.
    finder.findRequiredView(source, R.id.tv_start, "method 'onClick'").setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.onClick(view);
        }
      });
    finder.findRequiredView(source, R.id.ll_count, "method 'onClick'").setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.onClick(view);
        }
      });
  }

  /**
   * Only the six field references are nulled; the click listeners stay on their views.
   */
  public static void reset(RunActivity target) {
    target.commonTopBar = null;
    target.tv_length = null;
    target.tv_count = null;
    target.cv_rssi = null;
    target.tv_gps0 = null;
    target.tv_km = null;
  }
}
