/*
 * Binds the connection management screen's views to the activity's fields. inject looks up ten
 * views by id, and the disconnect button also gets a listener that forwards its clicks to
 * target.onClick. reset sets all ten fields back to null. inject needs the layout already set, or
 * the ids cannot be found.
 */
package com.tormeria.somatik.ui.activity.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.widge.CommonTopBar;

public class ConnectManagerActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tormeria.somatik.ui.activity.device.ConnectManagerActivity target, Object source) {
    // Each lookup fails with its quoted description when the id is missing from the layout, so
    // injection stops at the first absent view.
    target.mCommonTopBar = (CommonTopBar) finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
    target.mRlBandConnected = (RelativeLayout) finder.findRequiredView(source, R.id.rl_band_connected, "field 'mRlBandConnected'");
    target.mViewDiliver = (TextView) finder.findRequiredView(source, R.id.view_diliver, "field 'mViewDiliver'");
    View view;
    // This is the only view here wired to onClick. The listener captures target, which is why
    // target is declared final.
    view = finder.findRequiredView(source, R.id.tv_disconnect_band, "field 'tv_disconnect_band' and method 'onClick'");
    target.tv_disconnect_band = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    target.mIvBandConnected = (ImageView) finder.findRequiredView(source, R.id.iv_band_connected, "field 'mIvBandConnected'");
    target.mTvConnectState = (TextView) finder.findRequiredView(source, R.id.tv_connect_state, "field 'mTvConnectState'");
    target.mTvDeviceName = (TextView) finder.findRequiredView(source, R.id.tv_device_name, "field 'mTvDeviceName'");
    target.mIvDeviceConnected = (ImageView) finder.findRequiredView(source, R.id.iv_device_connected, "field 'mIvDeviceConnected'");
    target.mTvLastDevice = (TextView) finder.findRequiredView(source, R.id.tv_last_device, "field 'mTvLastDevice'");
    target.mActivityConnectManager = (LinearLayout) finder.findRequiredView(source, R.id.activity_connect_manager, "field 'mActivityConnectManager'");
  }

  /**
   * Clears the fields only; the listener stays attached to the disconnect view.
   */
  public static void reset(com.tormeria.somatik.ui.activity.device.ConnectManagerActivity target) {
    target.mCommonTopBar = null;
    target.mRlBandConnected = null;
    target.mViewDiliver = null;
    target.tv_disconnect_band = null;
    target.mIvBandConnected = null;
    target.mTvConnectState = null;
    target.mTvDeviceName = null;
    target.mIvDeviceConnected = null;
    target.mTvLastDevice = null;
    target.mActivityConnectManager = null;
  }
}
