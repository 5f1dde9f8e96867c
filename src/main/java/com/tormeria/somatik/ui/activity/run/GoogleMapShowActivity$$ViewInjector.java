/*
 * Binds the seven view fields of GoogleMapShowActivity to the views with matching ids, and clears
 * them again. The activity calls ButterKnife.inject(this) in onCreate, so the fields are set
 * before init reads them.
 */
package com.tormeria.somatik.ui.activity.run;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.widge.CommonTopBar;

public class GoogleMapShowActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, which fails with the quoted field description when
   * the layout has no view with that id. The fields are package-private, so this class in the same
   * package can assign them.
   */
  public static void inject(ButterKnife.Finder finder, final GoogleMapShowActivity target, Object source) {
    target.tv_time_info = ((TextView) finder.findRequiredView(source, R.id.tv_time_info, "field 'tv_time_info'"));
    target.ll_sport_info = ((LinearLayout) finder.findRequiredView(source, R.id.ll_sport_info, "field 'll_sport_info'"));
    target.tv_distance3 = ((TextView) finder.findRequiredView(source, R.id.tv_distance3, "field 'tv_distance3'"));
    target.tv_time3 = ((TextView) finder.findRequiredView(source, R.id.tv_time3, "field 'tv_time3'"));
    target.tv_speed3 = ((TextView) finder.findRequiredView(source, R.id.tv_speed3, "field 'tv_speed3'"));
    target.tv_expend = ((TextView) finder.findRequiredView(source, R.id.tv_expend, "field 'tv_expend'"));
    target.mCommonTopBar = ((CommonTopBar) finder.findRequiredView(source, R.id.mCommonTopBar, "field 'mCommonTopBar'"));
  }

  /**
   * Nulls every field that inject set, so the activity no longer holds references to its views.
   */
  public static void reset(GoogleMapShowActivity target) {
    target.tv_time_info = null;
    target.ll_sport_info = null;
    target.tv_distance3 = null;
    target.tv_time3 = null;
    target.tv_speed3 = null;
    target.tv_expend = null;
    target.mCommonTopBar = null;
  }
}
