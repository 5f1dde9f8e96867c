/*
 * Shows whether the band is connected and lets the user unbind it or go scan for one. onCreate
 * registers with EventBus, injects the views and draws the state reported by BleUtil, and a
 * DEVICE_CONNECT_CHANGE event redraws it. When connected, the button asks for confirmation, then
 * clears the stored device address and name and unbinds through CommandManager. 200 ms later it
 * broadcasts USER_UNBIND_DEVICE and redraws the screen as disconnected. When not connected, the
 * button opens ScanActivity2. onDestroy unregisters from EventBus and resets the views.
 */
package com.tormeria.somatik.ui.activity.device;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tormeria.somatik.AppApplication;
import com.tormeria.somatik.R;
import com.tormeria.somatik.manager.CommandManager;
import com.tormeria.somatik.model.event.BaseEvent;
import com.tormeria.somatik.ui.BaseActivity;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.ui.widge.dialog.PromptUtil;
import com.tormeria.somatik.util.BleUtil;
import com.tormeria.somatik.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectManagerActivity extends BaseActivity {

    public static final String TAG = "ConnectManagerActivity";
    @InjectView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    @InjectView(R.id.rl_band_connected)
    RelativeLayout mRlBandConnected;
    @InjectView(R.id.view_diliver)
    TextView mViewDiliver;
    @InjectView(R.id.tv_disconnect_band)
    TextView tv_disconnect_band;
    @InjectView(R.id.iv_band_connected)
    ImageView mIvBandConnected;
    @InjectView(R.id.tv_connect_state)
    TextView mTvConnectState;
    @InjectView(R.id.tv_device_name)
    TextView mTvDeviceName;
    @InjectView(R.id.iv_device_connected)
    ImageView mIvDeviceConnected;
    @InjectView(R.id.tv_last_device)
    TextView mTvLastDevice;
    @InjectView(R.id.activity_connect_manager)
    LinearLayout mActivityConnectManager;
    private String mDeviceName;
    private String connectedDeviceName;
    private CommandManager commandManager;
    private BluetoothDevice mBluetoothDevice;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_manager);
        // Registration here is paired with unregister in onDestroy, and between the two,
        // DEVICE_CONNECT_CHANGE events redraw the screen.
        EventBus.getDefault().register(this);
        ButterKnife.inject(this);
        init();
    }

    private void init() {
        initTopBar();
        initView(BleUtil.getInstance().isConnected());
        // commandManager is set only after the first draw, but it is used only from the unbind
        // dialog, which needs a click first.
        commandManager = CommandManager.getInstance(this);
    }

    private void initView(boolean isConnected) {
        Log.i(TAG, "initView isConnected " + isConnected);
        // Both branches show the stored device name. The connected branch falls back to
        // unknown_device when the name is empty, and the disconnected branch shows it as stored.
        connectedDeviceName = SPUtils.getString(this, SPUtils.DEVICE_NAME, "");
        if (isConnected) {
            if (TextUtils.isEmpty(connectedDeviceName)) {
                connectedDeviceName = getString(R.string.unknown_device);
            }
            mIvBandConnected.setImageResource(R.drawable.band_connect);
            mTvConnectState.setText(getString(R.string.connected));
            mRlBandConnected.setVisibility(View.VISIBLE);
            mViewDiliver.setVisibility(View.VISIBLE);
            mIvDeviceConnected.setVisibility(View.VISIBLE);
            tv_disconnect_band.setText(getString(R.string.disconnect_band));
            // Name and address are separated by six spaces. The connected branch reads the address
            // from DEVICE_ADDRESS, the disconnected branch from DEVICE_ADDRESS_GET_DATA.
            mTvDeviceName.setText(
                    connectedDeviceName + "      " + SPUtils.getString(this, SPUtils.DEVICE_ADDRESS));
            mTvLastDevice.setVisibility(View.GONE);
            // A connected state dismisses any progress dialog still showing.
            hideDialog();
        } else {
            mIvDeviceConnected.setVisibility(View.GONE);
            mIvBandConnected.setImageResource(R.drawable.band_unconnect);
            mTvConnectState.setText(getString(R.string.disconnect));
            tv_disconnect_band.setText(getString(R.string.connect_band));
            mViewDiliver.setVisibility(View.INVISIBLE);
            mTvLastDevice.setVisibility(View.VISIBLE);
            mRlBandConnected.setVisibility(View.VISIBLE);
            mTvDeviceName.setText(connectedDeviceName + "      "
                    + SPUtils
                    .getString(this, SPUtils.DEVICE_ADDRESS_GET_DATA));
        }
    }

    private void initTopBar() {
        mCommonTopBar.setBackgroundColor(getResources().getColor(R.color.topbar_step));
        mCommonTopBar.setUpLeftImgNavigateMode();
        mCommonTopBar.setTitle(getResources().getString(R.string.connect_manage));
    }

    @Override
    @OnClick({R.id.tv_disconnect_band})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_disconnect_band) {
            boolean isConnected = BleUtil.getInstance().isConnected();
            if (isConnected) {
                // This key is cleared as soon as the button is tapped while connected, before the
                // user confirms.
                SPUtils.putString(ConnectManagerActivity.this,"address_for_peidui","");
                PromptUtil.showPromptDialog(ConnectManagerActivity.this, null,
                        getResources().getString(R.string.unbind_device_meassage),
                        getResources().getString(R.string.sure),
                        (dialog, which) -> {
                            AppApplication.batteryPercent = 0;
                            SPUtils.putString(this, SPUtils.DEVICE_ADDRESS, "");
                            SPUtils.putString(this, SPUtils.DEVICE_NAME, "");
                            // The device name in use is kept under last_name after the current
                            // name and address are wiped.
                            SPUtils.putString(this, "last_name", connectedDeviceName);
                            commandManager.unbind();
                            SPUtils.putBoolean(mContext, "has_contact", false);
                            dialog.dismiss();
                            // The broadcast and redraw run 200 ms after the dialog closes, on a
                            // Handler tied to the thread that runs this lambda.
                            new Handler().postDelayed(() -> {
                                sendBroadcast(new Intent("USER_UNBIND_DEVICE"));
                                // initView is passed false directly rather than reading BleUtil,
                                // so the screen shows disconnected whatever BleUtil reports at
                                // that moment.
                                initView(false);
                            }, 200);

                        });
            } else {
                // With no connection the button opens the scan screen, passing flag 1.
                Intent intent = new Intent(this, ScanActivity2.class);
                intent.putExtra("flag", 1);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ButterKnife.reset(this);
    }

    /**
     * ThreadMode.MAIN delivers events on the main thread, so initView can touch views; other event
     * types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        BaseEvent.EventType eventType = event.getEventType();

        switch (eventType) {
            case DEVICE_CONNECT_CHANGE:
                initView(BleUtil.getInstance().isConnected());
                break;
            default:
                break;

        }
    }

    private void showDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.show();
    }

    private void hideDialog() {
        // The null check lets this run from onPause or initView even when no dialog was ever
        // created.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing dismisses the dialog so it does not outlive the visible screen.
        hideDialog();
    }
}
