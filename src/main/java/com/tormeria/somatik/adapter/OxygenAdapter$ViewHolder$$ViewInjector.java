/*
 * Fills the four view fields of OxygenAdapter.ViewHolder through ButterKnife's Finder, and clears
 * them again. inject finds each view by id in the source; reset nulls every field so the holder
 * drops its views.
 */
package com.tormeria.somatik.adapter;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;

/** Finder injector for {@link OxygenAdapter.ViewHolder} */
public class OxygenAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OxygenAdapter.ViewHolder target, Object source) {
    // findRequiredView fails, naming the field, when the id is not found.
    target.mTvDate = (TextView) finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
    target.mItemFatigueData = (TextView) finder.findRequiredView(source, R.id.item_fatigue_data, "field 'mItemFatigueData'");
    target.mItemFatigueTime = (TextView) finder.findRequiredView(source, R.id.item_fatigue_time, "field 'mItemFatigueTime'");
    target.mTvBoValue = (TextView) finder.findRequiredView(source, R.id.tv_bo_value, "field 'mTvBoValue'");
  }

  public static void reset(OxygenAdapter.ViewHolder target) {
    target.mTvDate = null;
    target.mItemFatigueData = null;
    target.mItemFatigueTime = null;
    target.mTvBoValue = null;
  }
}
