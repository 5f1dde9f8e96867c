/*
 * Binds the views of OxygenMeasureResultActivity. inject finds each required view by id and casts
 * it into its field. It then attaches a listener to the day, week and month radio buttons that
 * calls the activity's onClick. The three buttons get no fields, so reset clears only the eight
 * view fields and leaves their listeners attached.
 */
package com.tormeria.somatik.ui.activity.oxygen;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.view.ProgressColorValueView;
import com.tormeria.somatik.ui.widge.CommonTopBar;

public class OxygenMeasureResultActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OxygenMeasureResultActivity target, Object source) {
    View view;
    // Each lookup fails with the quoted description if the id is absent, so the layout must
    // contain every id used here.
    view = finder.findRequiredView(source, R.id.common_topbar, "field 'commonTopbar'");
    target.commonTopbar = (CommonTopBar) view;
    view = finder.findRequiredView(source, R.id.progressColorValueView, "field 'progressColorValueView'");
    target.progressColorValueView = (ProgressColorValueView) view;
    view = finder.findRequiredView(source, R.id.analysis_result_state, "field 'analysis_result_state'");
    target.analysis_result_state = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_oxygen_result, "field 'll_oxygen_result'");
    target.ll_oxygen_result = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_oxygen_data, "field 'll_oxygen_data'");
    target.ll_oxygen_data = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.oxygen_result_data1, "field 'oxygenResultData1'");
    target.oxygenResultData1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.oxygen_result_data2, "field 'oxygenResultData2'");
    target.oxygenResultData2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_result, "field 'mTvResult'");
    target.mTvResult = (TextView) view;
    // A description naming only a method means the view is looked up just to receive the click
    // listener; no field is assigned.
    view = finder.findRequiredView(source, R.id.radio_day, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.radio_week, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.radio_month, "method 'onClick'");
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
   * The radio buttons are not listed here because inject never stored them in fields.
   */
  public static void reset(OxygenMeasureResultActivity target) {
    target.commonTopbar = null;
    target.progressColorValueView = null;
    target.analysis_result_state = null;
    target.ll_oxygen_result = null;
    target.ll_oxygen_data = null;
    target.oxygenResultData1 = null;
    target.oxygenResultData2 = null;
    target.mTvResult = null;
  }
}
