/*
 * Binds each view field of the ECG history row holder to the view with the matching resource id
 * inside a given source, and clears those fields again. inject must run before any holder field is
 * read, and reset sets every field back to null so the holder stops referring to the row's views.
 */
package com.tormeria.somatik.view;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;

public class EcgPinnedHeaderListView$ViewHolder$$ViewInjector {
  /**
   * Each lookup goes through ButterKnife's required-view search, so a missing id raises an error
   * and the quoted text names the field it was meant for.
   */
  public static void inject(ButterKnife.Finder finder, final EcgPinnedHeaderListView.ViewHolder target, Object source) {
    target.mTvDate = (TextView) finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
    target.mTvTime = (TextView) finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvEcgState = (TextView) finder.findRequiredView(source, R.id.tv_ecg_state, "field 'mTvEcgState'");
    target.mTvEcgValue = (TextView) finder.findRequiredView(source, R.id.tv_ecg_value, "field 'mTvEcgValue'");
    target.mLlEcg = (LinearLayout) finder.findRequiredView(source, R.id.ll_ecg, "field 'mLlEcg'");
    // The cast must match the view class declared in the row layout, or binding fails with a
    // ClassCastException.
    target.mCvEcgRange = (com.tormeria.somatik.ui.widge.CircleView) finder.findRequiredView(source, R.id.cv_ecg_range, "field 'mCvEcgRange'");
    target.mTvEcgRange = (TextView) finder.findRequiredView(source, R.id.tv_ecg_range, "field 'mTvEcgRange'");
    target.mRlEcg = (RelativeLayout) finder.findRequiredView(source, R.id.rl_ecg, "field 'mRlEcg'");
    target.mCvRhythmValue = (com.tormeria.somatik.ui.widge.CircleView) finder.findRequiredView(source, R.id.cv_rhythm_value, "field 'mCvRhythmValue'");
    target.mTvRhythmRange = (TextView) finder.findRequiredView(source, R.id.tv_rhythm_range, "field 'mTvRhythmRange'");
  }

  /**
   * Clears the same ten fields that inject fills.
   */
  public static void reset(EcgPinnedHeaderListView.ViewHolder target) {
    target.mTvDate = null;
    target.mTvTime = null;
    target.mTvEcgState = null;
    target.mTvEcgValue = null;
    target.mLlEcg = null;
    target.mCvEcgRange = null;
    target.mTvEcgRange = null;
    target.mRlEcg = null;
    target.mCvRhythmValue = null;
    target.mTvRhythmRange = null;
  }
}
