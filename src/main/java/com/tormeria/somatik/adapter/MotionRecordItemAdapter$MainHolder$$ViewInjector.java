/*
 * Fills the seven view fields of MotionRecordItemAdapter.MainHolder from a row view, and can null
 * them again. inject looks up each ID through the ButterKnife finder and casts the view to the
 * field's type. The quoted text names the field in the error raised when a required view is
 * absent. reset drops every reference, so the holder no longer points at the views.
 */
package com.tormeria.somatik.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;

public class MotionRecordItemAdapter$MainHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MotionRecordItemAdapter.MainHolder target, Object source) {
    target.llMain = (LinearLayout) finder.findRequiredView(source, R.id.ll_main, "field 'llMain'");
    target.ivType = (ImageView) finder.findRequiredView(source, R.id.iv_type, "field 'ivType'");
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.ivDevice = (ImageView) finder.findRequiredView(source, R.id.iv_device, "field 'ivDevice'");
    target.tvDuration = (TextView) finder.findRequiredView(source, R.id.tv_duration, "field 'tvDuration'");
    target.tvKcal = (TextView) finder.findRequiredView(source, R.id.tv_kcal, "field 'tvKcal'");
    target.tvTime = (TextView) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
  }

  public static void reset(MotionRecordItemAdapter.MainHolder target) {
    target.llMain = null;
    target.ivType = null;
    target.tvTitle = null;
    target.ivDevice = null;
    target.tvDuration = null;
    target.tvKcal = null;
    target.tvTime = null;
  }
}
