/*
 * Binds the views of the device manager layout to DeviceManagerActivity's package-visible fields
 * and sends clicks on fourteen views to the activity's single onClick(View) method. inject looks
 * up each id in source through the ButterKnife Finder, casts the view to the field's widget type
 * and stores it on target. For clickable views it attaches an anonymous listener that passes the
 * clicked view on. reset clears the same thirteen fields and is reached through the
 * ButterKnife.reset call in the activity's onDestroy.
 */
package com.tormeria.somatik.ui.activity.device;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.widge.CircleView;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.ui.widge.ItemLinearLayout;
import com.tormeria.somatik.ui.widge.ItemRelativeLayout;

public class DeviceManagerActivity$$ViewInjector {
  /**
   * The activity calls ButterKnife.inject(this) right after setContentView, so source is the
   * activity and its content view is searched. findRequiredView fails at once with the quoted
   * description when an id is missing, so a layout without any of these ids stops here rather than
   * leaving a null field for later code to hit.
   */
  public static void inject(ButterKnife.Finder finder, final DeviceManagerActivity target, Object source) {
    View view;
    // root is kept as a plain View because the activity only hands it to ShareUtils.share from the
    // top bar's share button.
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = view;
    view = finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
    target.mCommonTopBar = (CommonTopBar) view;
    // The id is pb_remaining_battery but the field is pb_remain_battery; the description string
    // names the field so a failure points at the Java side.
    view = finder.findRequiredView(source, R.id.pb_remaining_battery, "field 'pb_remain_battery'");
    target.pb_remain_battery = (CircleView) view;
    view = finder.findRequiredView(source, R.id.tv_battery_percent, "field 'tv_battery_percent'");
    target.tv_battery_percent = (TextView) view;
    view = finder.findRequiredView(source, R.id.ir_up_lightscreen, "field 'ir_up_lightscreen' and method 'onClick'");
    target.ir_up_lightscreen = (ItemRelativeLayout) view;
    // Every listener in this method passes the clicked view p0 unchanged, so the activity can tell
    // the fourteen views apart only by switching on v.getId().
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ir_on_time_measure, "field 'ir_on_time_measure' and method 'onClick'");
    target.ir_on_time_measure = (ItemRelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ir_hr_warn, "field 'ir_hr_warn' and method 'onClick'");
    target.ir_hr_warn = (ItemRelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ir_power_saving, "field 'ir_power_saving' and method 'onClick'");
    target.ir_power_saving = (ItemRelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.watch_bg, "field 'watchBg' and method 'onClick'");
    target.watchBg = (ItemRelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ir_show_pingBao, "field 'irShowPingBao' and method 'onClick'");
    target.irShowPingBao = (ItemRelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.switch_bg, "field 'switchBg' and method 'onClick'");
    target.switchBg = (ItemLinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.switch_bg2, "field 'switchBg2' and method 'onClick'");
    target.switchBg2 = (ItemLinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.frequent_contacts, "field 'frequentContacts' and method 'onClick'");
    target.frequentContacts = (ItemLinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The ids from here down have no field on the activity, only click handling, so the view
    // variable is reused and nothing is stored on target.
    view = finder.findRequiredView(source, R.id.item_connect_manager, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_smart_alert, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_version_update, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.find_band, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.shake_photo, "method 'onClick'");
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
   * Only the thirteen fields assigned in inject are nulled; the five click-only views were never
   * stored on target, so there is nothing to clear for them.
   */
  public static void reset(DeviceManagerActivity target) {
    target.root = null;
    target.mCommonTopBar = null;
    target.pb_remain_battery = null;
    target.tv_battery_percent = null;
    target.ir_up_lightscreen = null;
    target.ir_on_time_measure = null;
    target.ir_hr_warn = null;
    target.ir_power_saving = null;
    target.watchBg = null;
    target.irShowPingBao = null;
    target.switchBg = null;
    target.switchBg2 = null;
    target.frequentContacts = null;
  }
}
