/*
 * Fills the seven view fields of MyStepAdapter.ViewHolder through ButterKnife's Finder, and clears
 * them again. inject looks up each field's view by id in the given source; reset sets every field
 * back to null so the holder no longer refers to the views.
 */
package com.tormeria.somatik.adapter;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;

/** Finder injector for {@link com.tormeria.somatik.adapter.MyStepAdapter.ViewHolder} */
public class MyStepAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tormeria.somatik.adapter.MyStepAdapter.ViewHolder target, Object source) {
    // findRequiredView fails with a message naming the field when the id is missing, so each
    // listed id must exist in the row layout.
    target.mQuantumTime = (TextView) finder.findRequiredView(source, R.id.quantum_time, "field 'mQuantumTime'");
    target.mTvStepNum = (TextView) finder.findRequiredView(source, R.id.tv_step_num, "field 'mTvStepNum'");
    target.mTvStepNumBu = (TextView) finder.findRequiredView(source, R.id.tv_step_num_bu, "field 'mTvStepNumBu'");
    target.mTvStepTime = (TextView) finder.findRequiredView(source, R.id.tv_step_time, "field 'mTvStepTime'");
    target.mTvStepKa = (TextView) finder.findRequiredView(source, R.id.tv_step_ka, "field 'mTvStepKa'");
    target.mTvDistance = (TextView) finder.findRequiredView(source, R.id.tv_distance, "field 'mTvDistance'");
    target.mUnitDistance = (TextView) finder.findRequiredView(source, R.id.distance_unit, "field 'mUnitDistance'");
  }

  public static void reset(com.tormeria.somatik.adapter.MyStepAdapter.ViewHolder target) {
    target.mQuantumTime = null;
    target.mTvStepNum = null;
    target.mTvStepNumBu = null;
    target.mTvStepTime = null;
    target.mTvStepKa = null;
    target.mTvDistance = null;
    target.mUnitDistance = null;
  }
}
