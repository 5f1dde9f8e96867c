/*
 * Binds twelve views of HeartRateHistoryRecordResult2Activity by resource id, casts each to its
 * field type and stores it on the activity. The day, week and month radio buttons also get click
 * listeners that forward to the activity's onClick, which chooses a chart page by the clicked id.
 * reset nulls all twelve fields but leaves the listeners on the views.
 */
package com.tormeria.somatik.ui.activity.heartrate;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.view.ProgressColorValueView;
import com.tormeria.somatik.ui.widge.CommonTopBar;

public class HeartRateHistoryRecordResult2Activity$$ViewInjector {
  /**
   * When called through ButterKnife.inject(this), source is the activity itself; every lookup is
   * required, so the layout must contain all twelve ids.
   */
  public static void inject(ButterKnife.Finder finder, final HeartRateHistoryRecordResult2Activity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_topbar, "field 'mCommonTopBar'");
    target.mCommonTopBar = (CommonTopBar) view;
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.average_state, "field 'average_state'");
    target.average_state = (TextView) view;
    view = finder.findRequiredView(source, R.id.average_value, "field 'average_value'");
    target.average_value = (TextView) view;
    view = finder.findRequiredView(source, R.id.progressColorValueView, "field 'progressColorValueView'");
    target.progressColorValueView = (ProgressColorValueView) view;
    view = finder.findRequiredView(source, R.id.analysis_result_state, "field 'analysis_result_state'");
    target.analysis_result_state = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_result, "field 'mTvResult'");
    target.mTvResult = (TextView) view;
    // The description names both the field and the handler method, so a missing id reports
    // everything that depends on it.
    view = finder.findRequiredView(source, R.id.radio_week, "field 'mRadioWeek' and method 'onClick'");
    target.mRadioWeek = (RadioButton) view;
    // Each button gets its own anonymous listener that passes the clicked view to target.onClick;
    // target is declared final so the inner class can capture it.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.radio_month, "field 'mRadioMonth' and method 'onClick'");
    target.mRadioMonth = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The group itself gets no listener; clicks are handled only on the three buttons.
    view = finder.findRequiredView(source, R.id.radioGroup, "field 'mRadioGroup'");
    target.mRadioGroup = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.hr_unit, "field 'mHrUnit'");
    target.mHrUnit = (TextView) view;
    view = finder.findRequiredView(source, R.id.radio_day, "field 'mRadioDay' and method 'onClick'");
    target.mRadioDay = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Runs from the activity's onDestroy through ButterKnife.reset and clears only the field
   * references.
   */
  public static void reset(HeartRateHistoryRecordResult2Activity target) {
    target.mCommonTopBar = null;
    target.root = null;
    target.average_state = null;
    target.average_value = null;
    target.progressColorValueView = null;
    target.analysis_result_state = null;
    target.mTvResult = null;
    target.mRadioWeek = null;
    target.mRadioMonth = null;
    target.mRadioGroup = null;
    target.mHrUnit = null;
    target.mRadioDay = null;
  }
}
