/*
 * Adapts a list of BleDevice entries to rows showing name, MAC and a status icon, and forwards row
 * taps to an OnScanDeviceAdapterCallBack. The icon is a spinning connecting image for the row
 * whose MAC matches connectingBleDevice, and a signal bar leveled by RSSI for every other row. The
 * owner sets connectingBleDevice and must call notifyDataSetChanged itself for the rows to redraw.
 */
package com.tormeria.somatik.ui.activity.device;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.data.BleDevice;
import com.tormeria.somatik.R;
import com.tormeria.somatik.util.BaseAdapterToRecycler;
import com.tormeria.somatik.util.Is;

import java.util.List;

public class ScanDeviceAdapter extends BaseAdapterToRecycler<BleDevice, ScanDeviceAdapter.MainHolder> {

    private OnScanDeviceAdapterCallBack callBack;
    /**
     * The device currently being connected, or null when none; the owner also reads it as a busy
     * flag.
     */
    private BleDevice connectingBleDevice = null;

    public ScanDeviceAdapter(Context context, List<BleDevice> list, OnScanDeviceAdapterCallBack callBack) {
        super(context, list);
        this.callBack = callBack;
    }

    @Override
    protected RecyclerView.ViewHolder setViewHolder(View convertView) {
        return new MainHolder(convertView);
    }

    @Override
    protected void initView(MainHolder viewHolder, int position, BleDevice mListItem) {
        viewHolder.tvName.setText(mListItem.getName());
        viewHolder.tvMac.setText(mListItem.getMac());
        // Rows are matched by MAC, and both MACs must be non-empty, so a device without a MAC
        // never shows as connecting. The spinner turns a full circle about the icon's centre every
        // 800 ms until it is cleared.
        if (connectingBleDevice != null && !Is.isEmpty(connectingBleDevice.getMac()) && !Is.isEmpty(mListItem.getMac()) && connectingBleDevice.getMac().equals(mListItem.getMac())) {
            viewHolder.ivRssi.setImageResource(R.drawable.devicelist_connecting);
            RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(800);
            rotateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            viewHolder.ivRssi.startAnimation(rotateAnimation);
        } else {
            // Clearing is needed because holders are reused: a row that once spun would keep
            // spinning after being rebound to another device.
            viewHolder.ivRssi.clearAnimation();
            viewHolder.ivRssi.setImageResource(R.drawable.ble_rssi_bar);
            // map RSSI (-127..20 dBm) onto a 0..100 image level
            int rssiLevel = (int) ((mListItem.getRssi() + 127f) * 100 / 147f);
            viewHolder.ivRssi.setImageLevel(rssiLevel);
        }
    }

    @Override
    protected void initListener(final MainHolder viewHolder, int position, final BleDevice bleDevice) {
        viewHolder.llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the device that was captured when this row was bound.
                callBack.onClickItem(bleDevice);
            }
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.item_scandevice;
    }

    static class MainHolder extends BaseAdapterToRecycler.ViewHolder {

        LinearLayout llMain;
        TextView tvName;
        TextView tvMac;
        ImageView ivRssi;

        public MainHolder(View itemView) {
            super(itemView);
            llMain = (LinearLayout) itemView.findViewById(R.id.ll_main);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvMac = (TextView) itemView.findViewById(R.id.tv_mac);
            ivRssi = (ImageView) itemView.findViewById(R.id.iv_rssi);
        }
    }

    public BleDevice getConnectingBleDevice() {
        return connectingBleDevice;
    }

    public void setConnectingBleDevice(BleDevice connectingBleDevice) {
        this.connectingBleDevice = connectingBleDevice;
    }

    public interface OnScanDeviceAdapterCallBack {
        void onClickItem(BleDevice bleDevice);
    }
}
