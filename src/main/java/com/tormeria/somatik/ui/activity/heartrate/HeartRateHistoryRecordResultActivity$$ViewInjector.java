/*
 * Binds the heart-rate result screen's views to fields of HeartRateHistoryRecordResultActivity and
 * wires its three period radio buttons to that activity's onClick. inject looks up each view by id
 * in the given source, casts it to the field's type and stores it. reset nulls the same twelve
 * fields. inject can only succeed once the layout holding all these ids is in place, and reset is
 * its counterpart when the activity is destroyed.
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

public class HeartRateHistoryRecordResultActivity$$ViewInjector {
  /**
   * Every lookup is required, so the quoted text names the field (and handler) for the error
   * raised when a view is missing. The cast on the next line must match the field's declared type.
   */
  public static void inject(ButterKnife.Finder finder, final HeartRateHistoryRecordResultActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296509, "field 'mCommonTopBar'");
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
    // The week, month and day buttons each get a listener that forwards to target.onClick, where
    // the view id chooses the period. target is final so these anonymous listeners can capture it.
    view = finder.findRequiredView(source, R.id.radio_week, "field 'mRadioWeek' and method 'onClick'");
    target.mRadioWeek = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.radio_month, "field 'mRadioMonth' and method 'onClick'");
    target.mRadioMonth = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    // The group itself gets no listener; only the three buttons inside it are wired.
    view = finder.findRequiredView(source, R.id.radioGroup, "field 'mRadioGroup'");
    target.mRadioGroup = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.hr_unit, "field 'mHrUnit'");
    target.mHrUnit = (TextView) view;
    view = finder.findRequiredView(source, R.id.radio_day, "field 'mRadioDay' and method 'onClick'");
    target.mRadioDay = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View v
        ) {
          target.onClick(v);
        }
      });
  }

  /**
   * Clears every field inject set so the activity stops referencing its views. The click listeners
   * attached in inject stay on the views.
   */
  public static void reset(HeartRateHistoryRecordResultActivity target) {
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
