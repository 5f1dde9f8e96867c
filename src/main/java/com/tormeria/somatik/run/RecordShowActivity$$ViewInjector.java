/*
 * Binds the record-display screen's views and click handlers to a RecordShowActivity instance:
 * inject looks up each required view in the source and stores it in the matching field, and reset
 * clears those fields again. inject must run after the layout is set, because a missing id fails
 * the lookup.
 */
package com.tormeria.somatik.run;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps.MapView;
import com.tormeria.somatik.R;

public class RecordShowActivity$$ViewInjector {
  /**
   * Each lookup passes a description of the field or method it feeds, so a failed lookup can name
   * what it could not find.
   */
  public static void inject(ButterKnife.Finder finder, final RecordShowActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.his_map, "field 'mapView'");
    target.mapView = (MapView) view;
    view = finder.findRequiredView(source, R.id.hisDuration, "field 'hisDuration'");
    target.hisDuration = (TextView) view;
    view = finder.findRequiredView(source, R.id.hisDistance, "field 'hisDistance'");
    target.hisDistance = (TextView) view;
    view = finder.findRequiredView(source, R.id.hisKcal, "field 'hisKcal'");
    target.hisKcal = (TextView) view;
    view = finder.findRequiredView(source, R.id.hisSpeed, "field 'hisSpeed'");
    target.hisSpeed = (TextView) view;
    view = finder.findRequiredView(source, R.id.hisLocation, "field 'hisLocation'");
    target.hisLocation = (TextView) view;
    view = finder.findRequiredView(source, R.id.hisDate, "field 'hisDate'");
    target.hisDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_record_show, "field 'llRecordShow'");
    target.llRecordShow = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_record_data, "field 'llRecordData'");
    target.llRecordData = (LinearLayout) view;
    // The back and share views both forward to the same target.onClick, which tells them apart by
    // view id.
    view = finder.findRequiredView(source, R.id.his_back, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked
        ) {
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.his_share, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked
        ) {
          target.onClick(clicked);
        }
      });
  }
  /**
   * Only the view fields are cleared; the click listeners set in inject stay on their views.
   */
  public static void reset(RecordShowActivity target) {
    target.mapView = null;
    target.hisDuration = null;
    target.hisDistance = null;
    target.hisKcal = null;
    target.hisSpeed = null;
    target.hisLocation = null;
    target.hisDate = null;
    target.llRecordShow = null;
    target.llRecordData = null;
  }
}
