/*
 * Binds HeartRate2Acitivity's view fields to the views found by id in source, and later clears
 * them. inject looks up each view through finder.findRequiredView, casts it to its field's type
 * and assigns it, passing a text that names the field so the finder can report a missing view. The
 * day, week and month radio buttons also get click listeners that forward to the target's onClick.
 * reset undoes the field assignments.
 */
package com.tormeria.somatik.ui.activity.heartrate;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.ui.view.MyTextView;
import com.tormeria.somatik.ui.view.xlistview.ScrollableLayout;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.view.HRPinnedHeadersListView;

public class HeartRate2Acitivity$$ViewInjector {
  /**
   * Assigns the fields directly, so they must be visible from this package. A cast throws
   * ClassCastException if the layout's view under that id has a different type from the field.
   */
  public static void inject(ButterKnife.Finder finder, final com.tormeria.somatik.ui.activity.heartrate.HeartRate2Acitivity target, Object source) {
    View view;
    target.mSl = (ScrollableLayout) finder.findRequiredView(source, com.tormeria.somatik.R.id.sl, "field 'mSl'");
    target.mCommonTopBar = (CommonTopBar) finder.findRequiredView(source, com.tormeria.somatik.R.id.common_top_bar, "field 'mCommonTopBar'");
    target.lv = (HRPinnedHeadersListView) finder.findRequiredView(source, com.tormeria.somatik.R.id.lv, "field 'lv'");
    target.mIsNoData = (LinearLayout) finder.findRequiredView(source, com.tormeria.somatik.R.id.is_no_data, "field 'mIsNoData'");
    target.mAnimationView = (ImageView) finder.findRequiredView(source, com.tormeria.somatik.R.id.animation_view, "field 'mAnimationView'");
    target.mTv = (TextView) finder.findRequiredView(source, com.tormeria.somatik.R.id.tv, "field 'mTv'");
    // One lookup serves both the field and the listener, so mRadioDay, mRadioWeek and mRadioMonth
    // all call target.onClick, which picks the screen from the clicked view's id.
    view = finder.findRequiredView(source, com.tormeria.somatik.R.id.radio_day, "field 'mRadioDay' and method 'onClick'");
    target.mRadioDay = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, com.tormeria.somatik.R.id.radio_week, "field 'mRadioWeek' and method 'onClick'");
    target.mRadioWeek = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, com.tormeria.somatik.R.id.radio_month, "field 'mRadioMonth' and method 'onClick'");
    target.mRadioMonth = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    target.mRadioGroup = (RadioGroup) finder.findRequiredView(source, com.tormeria.somatik.R.id.radioGroup, "field 'mRadioGroup'");
    target.mMyTextView = (MyTextView) finder.findRequiredView(source, com.tormeria.somatik.R.id.tv_pmd, "field 'mMyTextView'");
    target.mIvBeat = (ImageView) finder.findRequiredView(source, com.tormeria.somatik.R.id.iv_beat, "field 'mIvBeat'");
    target.mTvHeartValue = (TextView) finder.findRequiredView(source, com.tormeria.somatik.R.id.tv_heart_value, "field 'mTvHeartValue'");
  }

  /**
   * Nulls the thirteen fields that inject assigned. The click listeners stay attached to the views
   * themselves.
   */
  public static void reset(com.tormeria.somatik.ui.activity.heartrate.HeartRate2Acitivity target) {
    target.mSl = null;
    target.mCommonTopBar = null;
    target.lv = null;
    target.mIsNoData = null;
    target.mAnimationView = null;
    target.mTv = null;
    target.mRadioDay = null;
    target.mRadioWeek = null;
    target.mRadioMonth = null;
    target.mRadioGroup = null;
    target.mMyTextView = null;
    target.mIvBeat = null;
    target.mTvHeartValue = null;
  }
}
