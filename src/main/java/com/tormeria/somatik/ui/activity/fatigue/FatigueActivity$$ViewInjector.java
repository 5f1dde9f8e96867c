/*
 * Binds the FatigueActivity view fields to views found by id, and clears them again. inject runs
 * after the layout is set, so every id it asks for must exist in that layout. reset sets the same
 * eighteen fields back to null and is reached from the activity's onDestroy through
 * ButterKnife.reset. The two methods must stay in step: a field added to one belongs in the other.
 */
package com.tormeria.somatik.ui.activity.fatigue;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;

public class FatigueActivity$$ViewInjector {
  /**
   * Looks up each view in source by its R.id, casts it to the field's declared type and stores it
   * on target. findRequiredView fails instead of returning null when an id is absent, and its
   * error message reports the quoted field name. A view of the wrong class fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.tormeria.somatik.ui.activity.fatigue.FatigueActivity target, Object source) {
    target.mCommonTopBar = (com.tormeria.somatik.ui.widge.CommonTopBar) finder.findRequiredView(source, R.id.commonTopBar, "field 'mCommonTopBar'");
    target.radio_day = (android.widget.TextView) finder.findRequiredView(source, R.id.radio_day, "field 'radio_day'");
    target.radio_week = (android.widget.TextView) finder.findRequiredView(source, R.id.radio_week, "field 'radio_week'");
    target.radio_month = (android.widget.TextView) finder.findRequiredView(source, R.id.radio_month, "field 'radio_month'");
    target.rlFatigue = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.rl_fatigue, "field 'rlFatigue'");
    target.fatigueListview = (com.tormeria.somatik.view.FAPinnedHeaderListView) finder.findRequiredView(source, R.id.fatigue_listview, "field 'fatigueListview'");
    target.tv_once_measure = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_once_measure, "field 'tv_once_measure'");
    target.tv_tired_value = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_tired_value, "field 'tv_tired_value'");
    target.tv_remaining_time = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_remaining_time, "field 'tv_remaining_time'");
    // The progress ring is looked up under the id fatigueTopView, not under a name matching
    // circleValueView.
    target.circleValueView = (com.tormeria.somatik.ui.view.SweepGradientCircleProgressBar) finder.findRequiredView(source, R.id.fatigueTopView, "field 'circleValueView'");
    target.mLlTime = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_time, "field 'mLlTime'");
    target.mSl = (com.tormeria.somatik.ui.view.xlistview.ScrollableLayout) finder.findRequiredView(source, R.id.sl, "field 'mSl'");
    target.mShowEcgLineRelative = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.show_ecg_line_relative, "field 'mShowEcgLineRelative'");
    target.mShowMessageLinearlayout = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.show_message_linearlayout, "field 'mShowMessageLinearlayout'");
    target.mAnimationView = (android.widget.ImageView) finder.findRequiredView(source, R.id.animation_view, "field 'mAnimationView'");
    target.mTv = (android.widget.TextView) finder.findRequiredView(source, R.id.tv, "field 'mTv'");
    target.mIsNoData = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.is_no_data, "field 'mIsNoData'");
    target.mRadioGroup = (android.widget.RadioGroup) finder.findRequiredView(source, R.id.radioGroup, "field 'mRadioGroup'");
  }

  /**
   * Nulls every bound field so the activity no longer holds its views. Code in FatigueActivity
   * that can still run afterwards, such as the load-more runnable and ReadDbTask.onPostExecute,
   * checks fatigueListview for null for this reason.
   */
  public static void reset(com.tormeria.somatik.ui.activity.fatigue.FatigueActivity target) {
    target.mCommonTopBar = null;
    target.radio_day = null;
    target.radio_week = null;
    target.radio_month = null;
    target.rlFatigue = null;
    target.fatigueListview = null;
    target.tv_once_measure = null;
    target.tv_tired_value = null;
    target.tv_remaining_time = null;
    target.circleValueView = null;
    target.mLlTime = null;
    target.mSl = null;
    target.mShowEcgLineRelative = null;
    target.mShowMessageLinearlayout = null;
    target.mAnimationView = null;
    target.mTv = null;
    target.mIsNoData = null;
    target.mRadioGroup = null;
  }
}
