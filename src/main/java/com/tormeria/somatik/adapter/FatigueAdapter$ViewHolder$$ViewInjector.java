/*
 * Binds the four view fields of a fatigue row holder from a row view, and clears them again in
 * reset. Each lookup is required, so a row layout lacking any of these ids fails inside inject
 * rather than leaving a field null.
 */
package com.tormeria.somatik.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;

public class FatigueAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FatigueAdapter.ViewHolder target, Object source) {
    target.itemFatigueData = (TextView) finder.findRequiredView(source, R.id.item_fatigue_data, "field 'itemFatigueData'");
    target.itemFatigueTime = (TextView) finder.findRequiredView(source, R.id.item_fatigue_time, "field 'itemFatigueTime'");
    target.itemFatiguePic = (ImageView) finder.findRequiredView(source, R.id.item_fatigue_pic, "field 'itemFatiguePic'");
    target.tv_date = (TextView) finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
  }

  public static void reset(FatigueAdapter.ViewHolder target) {
    target.itemFatigueData = null;
    target.itemFatigueTime = null;
    target.itemFatiguePic = null;
    target.tv_date = null;
  }
}
