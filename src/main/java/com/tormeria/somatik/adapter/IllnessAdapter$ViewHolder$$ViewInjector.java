/*
 * Fills and clears the name, percentage and background views of an illness row holder; inject
 * finds each required id through the finder and fails if the layout lacks one, and reset nulls the
 * three fields.
 */
package com.tormeria.somatik.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;

public class IllnessAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final IllnessAdapter.ViewHolder target, Object source) {
    target.mIllName = (TextView) finder.findRequiredView(source, R.id.ill_name, "field 'mIllName'");
    target.mIllPercent = (TextView) finder.findRequiredView(source, R.id.ill_percent, "field 'mIllPercent'");
    target.mRlBg = (LinearLayout) finder.findRequiredView(source, R.id.rl_bg, "field 'mRlBg'");
  }

  public static void reset(IllnessAdapter.ViewHolder target) {
    target.mIllName = null;
    target.mIllPercent = null;
    target.mRlBg = null;
  }
}
