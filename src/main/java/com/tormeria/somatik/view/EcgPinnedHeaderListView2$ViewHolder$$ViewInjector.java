/*
 * Binds the ten view fields of an EcgPinnedHeaderListView2.ViewHolder to child views that
 * ButterKnife's Finder looks up in a source object, and clears them again. inject must run before
 * the holder's fields are read, and reset nulls the same fields afterwards.
 */
package com.tormeria.somatik.view;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.widge.CircleView;

public class EcgPinnedHeaderListView2$ViewHolder$$ViewInjector {
  /**
   * findRequiredView fails if an id is absent from source, and its message names the field, so the
   * row layout must contain all ten ids. Each cast must match the view type declared for that id.
   */
  public static void inject(ButterKnife.Finder finder, final EcgPinnedHeaderListView2.ViewHolder target, Object source) {
    target.mTvDate = (TextView) finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
    target.mTvTime = (TextView) finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvEcgState = (TextView) finder.findRequiredView(source, R.id.tv_ecg_state, "field 'mTvEcgState'");
    target.mTvEcgValue = (TextView) finder.findRequiredView(source, R.id.tv_ecg_value, "field 'mTvEcgValue'");
    target.mLlEcg = (LinearLayout) finder.findRequiredView(source, R.id.ll_ecg, "field 'mLlEcg'");
    target.mCvEcgRange = (CircleView) finder.findRequiredView(source, R.id.cv_ecg_range, "field 'mCvEcgRange'");
    target.mTvEcgRange = (TextView) finder.findRequiredView(source, R.id.tv_ecg_range, "field 'mTvEcgRange'");
    target.mRlEcg = (RelativeLayout) finder.findRequiredView(source, R.id.rl_ecg, "field 'mRlEcg'");
    target.mCvRhythmValue = (CircleView) finder.findRequiredView(source, R.id.cv_rhythm_value, "field 'mCvRhythmValue'");
    target.mTvRhythmRange = (TextView) finder.findRequiredView(source, R.id.tv_rhythm_range, "field 'mTvRhythmRange'");
  }

  /**
   * Nulls each field that inject set, in the same order, so the holder stops referencing the
   * views; the views themselves are untouched.
   */
  public static void reset(EcgPinnedHeaderListView2.ViewHolder target) {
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
