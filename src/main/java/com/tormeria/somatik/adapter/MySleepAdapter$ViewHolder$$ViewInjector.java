/*
 * Fills the five view fields of MySleepAdapter.ViewHolder through ButterKnife's Finder, and clears
 * them again. inject looks up each view by id in the given source; reset sets every field back to
 * null so the holder no longer refers to the views.
 */
package com.tormeria.somatik.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;

/** Finder injector for {@link com.tormeria.somatik.adapter.MySleepAdapter.ViewHolder} */
public class MySleepAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tormeria.somatik.adapter.MySleepAdapter.ViewHolder target, Object source) {
    // findRequiredView fails, naming the field in its message, if the id is absent, so every
    // listed id must exist in the source view.
    target.mQuantumTime = (TextView) finder.findRequiredView(source, R.id.quantum_time, "field 'mQuantumTime'");
    target.mTvStepNum = (TextView) finder.findRequiredView(source, R.id.tv_step_num, "field 'mTvStepNum'");
    target.mTvStepNumBu = (TextView) finder.findRequiredView(source, R.id.tv_step_num_bu, "field 'mTvStepNumBu'");
    target.sleep_type = (TextView) finder.findRequiredView(source, R.id.sleep_type, "field 'sleep_type'");
    target.item_step_icon = (ImageView) finder.findRequiredView(source, R.id.item_step_icon, "field 'item_step_icon'");
  }

  public static void reset(com.tormeria.somatik.adapter.MySleepAdapter.ViewHolder target) {
    target.mQuantumTime = null;
    target.mTvStepNum = null;
    target.mTvStepNumBu = null;
    target.sleep_type = null;
    target.item_step_icon = null;
  }
}
