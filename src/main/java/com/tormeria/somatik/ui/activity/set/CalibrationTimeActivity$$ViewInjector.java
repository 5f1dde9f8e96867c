/*
 * Binds the calibration screen's top bar, time label and clock view onto the activity, and routes
 * clicks on the time button to the activity's onClick. reset clears the three bound fields.
 */
package com.tormeria.somatik.ui.activity.set;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;

public class CalibrationTimeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tormeria.somatik.ui.activity.set.CalibrationTimeActivity target, Object source) {
    target.mCommonTopBar = (com.tormeria.somatik.ui.widge.CommonTopBar) finder.findRequiredView(source, 2131296509, "field 'mCommonTopBar'");
    target.mTvTime = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mClockView = (com.tormeria.somatik.ui.view.ClockView) finder.findRequiredView(source, R.id.clockView, "field 'mClockView'");
    android.view.View view;
    // The button is looked up only to attach the click listener; it is not stored in any field, so
    // reset does not touch it.
    view = finder.findRequiredView(source, R.id.btn_time, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }
  /**
   * Only the three view fields are cleared; the button's listener stays attached.
   */
  public static void reset(com.tormeria.somatik.ui.activity.set.CalibrationTimeActivity target) {
    target.mCommonTopBar = null;
    target.mTvTime = null;
    target.mClockView = null;
  }
}
