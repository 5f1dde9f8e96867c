/*
 * Binds the views of SettingActivity's layout to its fields and wires clicks on eight of those
 * views to the activity's single onClick(View) handler. inject must run after the activity's
 * content view is set, because every lookup searches source for a required id. reset later nulls
 * the six view fields that inject assigned, so the activity drops its references to the views.
 */
package com.tormeria.somatik.ui.activity.set;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.ui.widge.ItemLinearLayout;
import com.tormeria.somatik.ui.widge.ItemRelativeLayout;

public class SettingActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails when its id is absent from source; the quoted text names the
   * field or method that needed the view and goes into that error. Each listener forwards the
   * clicked view itself, so SettingActivity.onClick can tell the views apart by id.
   */
  public static void inject(ButterKnife.Finder finder, final SettingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
    target.mCommonTopBar = (CommonTopBar) view;
    view = finder.findRequiredView(source, R.id.data_source, "field 'mItemDataSource' and method 'onClick'");
    target.mItemDataSource = (ItemLinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ir_12_hour_system, "field 'ir_12_hour_system' and method 'onClick'");
    target.ir_12_hour_system = (ItemRelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.current_phone, "field 'currentPhone' and method 'onClick'");
    target.currentPhone = (ItemLinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // jingqi_image gets a field but no listener; taps on the switch area are handled through
    // rl_jingqiZhushou, which does get one.
    view = finder.findRequiredView(source, R.id.jingqi_image, "field 'jingqiImage'");
    target.jingqiImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rl_jingqiZhushou, "field 'rlJingqiZhushou' and method 'onClick'");
    target.rlJingqiZhushou = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The remaining four views are bound for their click listeners only, so the activity keeps no
    // field for them.
    view = finder.findRequiredView(source, R.id.clear_band_data, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.clear_phone_data, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.reset_band, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bt_logout, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls only the six fields assigned in inject; SettingActivity calls this from onDestroy.
   */
  public static void reset(SettingActivity target) {
    target.mCommonTopBar = null;
    target.mItemDataSource = null;
    target.ir_12_hour_system = null;
    target.currentPhone = null;
    target.jingqiImage = null;
    target.rlJingqiZhushou = null;
  }
}
