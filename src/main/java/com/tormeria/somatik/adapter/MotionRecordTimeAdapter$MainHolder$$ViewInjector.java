/*
 * Fills the four view fields of MotionRecordTimeAdapter.MainHolder, including the nested
 * NListView, by looking up each ID through the ButterKnife finder and casting the view. A missing
 * view raises an error that names the field. reset nulls all four fields, so the holder lets go of
 * the views.
 */
package com.tormeria.somatik.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.widge.NListView;

public class MotionRecordTimeAdapter$MainHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MotionRecordTimeAdapter.MainHolder target, Object source) {
    target.rlTitle = (RelativeLayout) finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.ivStatus = (ImageView) finder.findRequiredView(source, R.id.iv_status, "field 'ivStatus'");
    target.mListView = (NListView) finder.findRequiredView(source, R.id.mListView, "field 'mListView'");
  }

  public static void reset(MotionRecordTimeAdapter.MainHolder target) {
    target.rlTitle = null;
    target.tvTitle = null;
    target.ivStatus = null;
    target.mListView = null;
  }
}
