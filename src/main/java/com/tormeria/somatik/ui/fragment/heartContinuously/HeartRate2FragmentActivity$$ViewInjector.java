/*
 * Binds the top bar, the three period radio buttons, the fragment frame and the root layout to
 * their fields in HeartRate2FragmentActivity. The top bar is looked up by a literal numeric id
 * rather than an R.id constant. reset clears all six fields.
 */
package com.tormeria.somatik.ui.fragment.heartContinuously;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.widge.CommonTopBar;

public class HeartRate2FragmentActivity$$ViewInjector {
  /**
   * The source is the activity itself. A view missing from the layout, or a view of another type,
   * fails here before the activity's initView runs.
   */
  public static void inject(ButterKnife.Finder finder, final HeartRate2FragmentActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296509, "field 'mCommonTopBar'");
    target.mCommonTopBar = (CommonTopBar) view;
    view = finder.findRequiredView(source, R.id.radio_day, "field 'radio_day'");
    target.radio_day = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.radio_week, "field 'radio_week'");
    target.radio_week = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.radio_month, "field 'radio_month'");
    target.radio_month = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.frame, "field 'frameLayout'");
    target.frameLayout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = (RelativeLayout) view;
  }

  public static void reset(HeartRate2FragmentActivity target) {
    target.mCommonTopBar = null;
    target.radio_day = null;
    target.radio_week = null;
    target.radio_month = null;
    target.frameLayout = null;
    target.root = null;
  }
}
