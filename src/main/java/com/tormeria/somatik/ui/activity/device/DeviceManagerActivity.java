/*
 * Shows the band's battery level and a list of settings rows and shortcuts, and turns taps into
 * band commands or new screens. onCreate sets the layout, injects views and registers with
 * EventBus before init, which keeps the CommandManager, asks for battery info if needed, and
 * builds the top bar, the switch icons and the row visibility. Toggle rows flip a local or
 * AppApplication flag, redraw the icon, save it with SPUtils and send 1 or 0 through
 * CommandManager; other rows open activities, some only while BleUtil reports a connection.
 * EventBus events refresh row visibility and the battery display until onDestroy clears the views
 * and unregisters.
 */
package com.tormeria.somatik.ui.activity.device;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tormeria.somatik.AppApplication;
import com.tormeria.somatik.R;
import com.tormeria.somatik.kotlin.SwitchBgActivity;
import com.tormeria.somatik.kotlin.activity.contack.FrequentActivity;
import com.tormeria.somatik.manager.CommandManager;
import com.tormeria.somatik.model.event.BaseEvent;
import com.tormeria.somatik.ui.BaseActivity;
import com.tormeria.somatik.ui.activity.LeoUploadWatchActivity;
import com.tormeria.somatik.ui.activity.alert.SmartAlertActivity;
import com.tormeria.somatik.ui.activity.camera.CameraActivity;
import com.tormeria.somatik.ui.activity.update.CheckUpdateActivity3;
import com.tormeria.somatik.ui.activity.update.CheckUpdateActivity2;
import com.tormeria.somatik.ui.duf.DfuSwitchDialBgActivity;
import com.tormeria.somatik.ui.widge.CircleView;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.ui.widge.ItemLinearLayout;
import com.tormeria.somatik.ui.widge.ItemRelativeLayout;
import com.tormeria.somatik.util.BleUtil;
import com.tormeria.somatik.util.SPUtils;
import com.tormeria.somatik.util.ShareUtils;
import com.tormeria.somatik.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceManagerActivity extends BaseActivity {

    private static final String TAG = DeviceManagerActivity.class.getSimpleName();

    /**
     * Set to this in init and passed as the context to the startTargetActivity helpers in onClick.
     */
    private Context mContext;
    /**
     * Assigned in init, so it refers to the most recently created instance of this activity.
     */
    public static DeviceManagerActivity instance;
    @InjectView(R.id.root)
    View root;

    @InjectView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;

    @InjectView(R.id.pb_remaining_battery)
    CircleView pb_remain_battery;

    @InjectView(R.id.tv_battery_percent)
    TextView tv_battery_percent;

    //抬手亮屏
    @InjectView(R.id.ir_up_lightscreen)
    ItemRelativeLayout ir_up_lightscreen;
    //定时检测
    @InjectView(R.id.ir_on_time_measure)
    ItemRelativeLayout ir_on_time_measure;
    //心率预警
    @InjectView(R.id.ir_hr_warn)
    ItemRelativeLayout ir_hr_warn;
    //省电模式
    @InjectView(R.id.ir_power_saving)
    ItemRelativeLayout ir_power_saving;
    //表盘背景
    @InjectView(R.id.watch_bg)
    ItemRelativeLayout watchBg;
    //显示屏保
    @InjectView(R.id.ir_show_pingBao)
    ItemRelativeLayout irShowPingBao;
    @InjectView(R.id.switch_bg)
    ItemLinearLayout switchBg;

    //表盘切换背景
    @InjectView(R.id.switch_bg2)
    ItemLinearLayout switchBg2;


    /**
     * Obtained once in init and used for every toggle command; the find_band case fetches the
     * instance again instead.
     */
    private CommandManager mManager;
    /**
     * In-memory switch states loaded from SPUtils in initView and flipped in onClick. The
     * heart-rate warning has no field here; its state lives in AppApplication.isHrWarnOn.
     */
    private boolean isOnTimeMeasure;
    private boolean isUpLightScreen;
    /**
     * Switch icons found by child position in initView, not by id.
     */
    private ImageView iv_on_time_measure;
    private ImageView iv_up_lightscreen;
    private ImageView ir_hr_warn_iv;
    private ImageView ir_power_saving_iv;
    private ImageView ir_show_pingBao_iv;
    private boolean powerSavingOn;
    private boolean showPingBao;
    @InjectView(R.id.frequent_contacts)
    ItemLinearLayout frequentContacts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_manager);
        // Must follow setContentView so the Finder can find the views, and must come before init,
        // which uses the injected fields.
        ButterKnife.inject(this);
        // Registered before init so BAND_BATTERY_INFO or BAND_VERSION_GOT events are handled from
        // the start.
        EventBus.getDefault().register(this);
        init();
    }

    private void init() {
        mContext = this;
        instance = this;
        mManager = CommandManager.getInstance(this);
        // A batteryPercent of 0 is taken as not yet known, so battery info is requested only when
        // a band is connected and no value has been stored.
        if (BleUtil.getInstance().isConnected() && AppApplication.batteryPercent == 0) {
            mManager.getBatteryInfo();
        }
        // Shows whatever value is held now, possibly 0%; a later BAND_BATTERY_INFO event redraws
        // it.
        setBatteryPower();
        initTopBar();
        initView();
        initStatus();
    }

    private void initView() {
        // Each row must hold a RelativeLayout as its first child with the switch ImageView as that
        // layout's second child. Another structure makes these casts throw, or leaves a null from
        // getChildAt that fails at the setImageResource calls below.
        iv_on_time_measure = (ImageView) ((RelativeLayout)ir_on_time_measure.getChildAt(0))
                .getChildAt(1);
        iv_up_lightscreen = (ImageView) ((RelativeLayout)ir_up_lightscreen.getChildAt(0))
                .getChildAt(1);
        ir_hr_warn_iv = (ImageView) ((RelativeLayout)ir_hr_warn.getChildAt(0))
                .getChildAt(1);
        ir_power_saving_iv = (ImageView) ((RelativeLayout)ir_power_saving.getChildAt(0))
                .getChildAt(1);
        ir_show_pingBao_iv = (ImageView)((RelativeLayout)irShowPingBao.getChildAt(0))
                .getChildAt(1);

        // 0x66FFFFFF is white at alpha 0x66, about 40% opacity, drawn together with solid white.
        pb_remain_battery.setPaintColor(0x66FFFFFF, Color.WHITE, 15);
        isOnTimeMeasure = SPUtils.getBoolean(this, "onTimeMeasureSwitch", false);
        isUpLightScreen = SPUtils.getBoolean(this, "upLightScreenSwitch", false);
        powerSavingOn = SPUtils.getBoolean(this, "powerSavingOn", false);
        // Every saved switch defaults to off except PING_BAO_SWITCH_STATUS, which defaults to
        // true, so before any toggle that icon shows as open.
        showPingBao = SPUtils.getBoolean(this, "PING_BAO_SWITCH_STATUS", true);

        iv_on_time_measure.setImageResource(isOnTimeMeasure ? R.drawable.switch_open : R.drawable.switch_close);
        iv_up_lightscreen.setImageResource(isUpLightScreen ? R.drawable.switch_open : R.drawable.switch_close);
        // The heart-rate icon reads AppApplication.isHrWarnOn directly; the ISHRWARN key saved in
        // onClick is not read in this class.
        ir_hr_warn_iv.setImageResource(AppApplication.isHrWarnOn ? R.drawable.switch_open : R.drawable.switch_close);
        ir_power_saving_iv.setImageResource(powerSavingOn ? R.drawable.switch_open : R.drawable.switch_close);
        ir_show_pingBao_iv.setImageResource( showPingBao ? R.drawable.switch_open : R.drawable.switch_close);
    }

    /**
     * Decides which rows are visible from AppApplication flags and stored SPUtils keys. It runs
     * once from init and again for each BAND_VERSION_GOT event, so it must set every row both ways
     * rather than only showing rows.
     */
    private void initStatus() {
        // If any continuous heart-rate flag is set, the timed-measure row is hidden and the
        // warning row follows showHeartRateWarn; otherwise the timed-measure row shows and the
        // warning row is hidden whatever showHeartRateWarn holds.
        if (AppApplication.hasContinueHr || AppApplication.hasContinueHrD
                || AppApplication.hasContinueHrE || AppApplication.hasContinueHrF) {
            ir_on_time_measure.setVisibility(View.GONE);
            if (AppApplication.showHeartRateWarn) {
                ir_hr_warn.setVisibility(View.VISIBLE);
            } else {
                ir_hr_warn.setVisibility(View.GONE);
            }
        } else {
            ir_on_time_measure.setVisibility(View.VISIBLE);
            ir_hr_warn.setVisibility(View.GONE);
        }
        if (SPUtils.getBoolean(this, "power_saving", false)) {
            ir_power_saving.setVisibility(View.VISIBLE);
        } else {
            ir_power_saving.setVisibility(View.GONE);
        }
        // These visibility keys differ from the switch-state key PING_BAO_SWITCH_STATUS:
        // show_ping_bao controls the watchBg row and SHOW_PING_BAO_SWITCH controls the
        // irShowPingBao row.
        boolean showWatchBg = SPUtils.getBoolean(this, "show_ping_bao", false);
        boolean showIrPingBao = SPUtils.getBoolean(this, "SHOW_PING_BAO_SWITCH", false);
        watchBg.setVisibility(showWatchBg ? View.VISIBLE : View.GONE);
        irShowPingBao.setVisibility(showIrPingBao ? View.VISIBLE : View.GONE);
        // Runs after the stored flags so that band_type 115 hides both rows even when the keys say
        // to show them.
        if (AppApplication.band_type == 115) {
            watchBg.setVisibility(View.GONE);
            irShowPingBao.setVisibility(View.GONE);
        }
        // A stored biaopan_num of 0, the default, hides switchBg; any other value such as 3 shows
        // it.
        int biaopanNum = SPUtils.getInt(this, "biaopan_num", 0);
        switchBg.setVisibility(biaopanNum == 0 ? View.GONE : View.VISIBLE);

        boolean hasContact = SPUtils.getBoolean(this, "has_contact", false);
        frequentContacts.setVisibility(hasContact ? View.VISIBLE : View.GONE);

        switchBg2.setVisibility(AppApplication.haveSwitchWatch ? View.VISIBLE : View.GONE);


    }

    private void initTopBar() {
        mCommonTopBar.setBackgroundColor(getResources().getColor(R.color.color_0a2740));
        mCommonTopBar.setTitle(getString(R.string.device_manager));
        mCommonTopBar.setUpLeftImgNavigateMode();
        // The share button captures the whole root view, as bound by the injector.
        mCommonTopBar.setUpRightImgOneOption(R.drawable.share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.share(DeviceManagerActivity.this, root);
            }
        });
    }

    @Override
    @OnClick({R.id.item_connect_manager, R.id.item_smart_alert, R.id.item_version_update,
            R.id.find_band, R.id.ir_up_lightscreen, R.id.ir_on_time_measure, R.id.shake_photo,
            R.id.ir_hr_warn, R.id.ir_power_saving, R.id.watch_bg, R.id.ir_show_pingBao,
            R.id.switch_bg, R.id.switch_bg2, R.id.frequent_contacts})
    public void onClick(View v) {
        switch (v.getId()) {
            //定时检测、抬手亮屏、屏保
            case R.id.ir_up_lightscreen:
                // The hint toast appears only when the switch is being turned on, since
                // isUpLightScreen is still false before the flip, and only for band_type 234.
                if (!isUpLightScreen && AppApplication.band_type == 234) {
                    Toast.makeText(this, "抬手亮屏后需点击屏幕中间唤醒触摸，否则无法触摸", Toast.LENGTH_SHORT)
                            .show();
                }
                // Order per toggle: flip the state, mirror it to AppApplication, redraw the icon,
                // save it, then send 1 for on or 0 for off to the band.
                isUpLightScreen = !isUpLightScreen;
                AppApplication.isUpLightScreenWarnOn = isUpLightScreen;
                iv_up_lightscreen.setImageResource(isUpLightScreen ? R.drawable.switch_open : R.drawable.switch_close);
                SPUtils.putBoolean(this, "upLightScreenSwitch", isUpLightScreen);
                mManager.setUpHandLightScreen(isUpLightScreen ? 1 : 0);
                break;
            case R.id.ir_on_time_measure:
                isOnTimeMeasure = !isOnTimeMeasure;
                AppApplication.isOnTimeMeasureWarnOn = isOnTimeMeasure;
                iv_on_time_measure.setImageResource(isOnTimeMeasure ? R.drawable.switch_open : R.drawable.switch_close);
                SPUtils.putBoolean(this, "onTimeMeasureSwitch", isOnTimeMeasure);
                // Tells other subscribers about the change; this activity's own handler falls into
                // its default branch for this event.
                EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.ON_TIME_MEASURE_CHANGE));
                mManager.setOnTimeMeasure(isOnTimeMeasure ? 1 : 0);
                break;
            case R.id.ir_hr_warn:
                // The state is flipped on AppApplication itself, so other code reading isHrWarnOn
                // sees the change at once.
                AppApplication.isHrWarnOn = !AppApplication.isHrWarnOn;
                Log.i(TAG, "isHrWarnOn: " + AppApplication.isHrWarnOn);
                ir_hr_warn_iv.setImageResource(AppApplication.isHrWarnOn ? R.drawable.switch_open : R.drawable.switch_close);
                SPUtils.putBoolean(DeviceManagerActivity.this, "ISHRWARN", AppApplication.isHrWarnOn);
                mManager.setHrWarn(AppApplication.isHrWarnOn ? 1 : 0);
                break;
            case R.id.ir_power_saving:
                // Unlike the first two toggles, power saving has no AppApplication mirror; only
                // the field and the powerSavingOn key hold it.
                powerSavingOn = !powerSavingOn;
                Log.i(TAG, "hasPowerSaving:" + powerSavingOn);
                ir_power_saving_iv.setImageResource(powerSavingOn ? R.drawable.switch_open : R.drawable.switch_close);
                SPUtils.putBoolean(this, "powerSavingOn", powerSavingOn);
                mManager.setPowerSaving(powerSavingOn ? 1 : 0);
                break;
            case R.id.ir_show_pingBao:
                showPingBao = !showPingBao;
                ir_show_pingBao_iv.setImageResource( showPingBao ? R.drawable.switch_open : R.drawable.switch_close);
                SPUtils.putBoolean(this, "PING_BAO_SWITCH_STATUS", showPingBao);
                mManager.setShowPingBao(showPingBao ? 1 : 0);
                break;
            case R.id.shake_photo:
                // Returns without opening the camera screen when no band is connected; nothing
                // follows the switch, so this acts like break.
                if (!BleUtil.getInstance().isConnected()) {
                    ToastUtils.showSafeToast(this, getResources().getString(R.string.ble_disconnect));
                    return;
                }
                startActivity(new Intent(this, CameraActivity.class));
                break;
            case R.id.find_band:
                if (!BleUtil.getInstance().isConnected()) {
                    ToastUtils.showSafeToast(this, getResources().getString(R.string.ble_disconnect));
                    return;
                }
                // Sends the find command only after the connection check above.
                CommandManager.getInstance(this).setFindBand();
                break;
            case R.id.item_connect_manager:
                ConnectManagerActivity.startTargetActivity(mContext, ConnectManagerActivity.class);
                break;
            case R.id.item_smart_alert:
                SmartAlertActivity.startTargetActivity(mContext, SmartAlertActivity.class);
                break;
            // The device manager screen stays open underneath; the update screen is not shown
            // without a connection, only the toast.
            case R.id.item_version_update:
                // Firmware update requires a connection. isHanTianXia selects CheckUpdateActivity3
                // instead of CheckUpdateActivity2.
                if (BleUtil.getInstance().isConnected()) {
                    if (AppApplication.isHanTianXia) {
                        startActivity(new Intent(DeviceManagerActivity.this, CheckUpdateActivity3.class));
                    } else {
                        CheckUpdateActivity2.startTargetActivity(mContext, CheckUpdateActivity2.class);
                    }
                } else {
                    Toast.makeText(this, R.string.ble_disconnect, Toast.LENGTH_SHORT).show();
                }
                break;
            // These last rows open their screens without checking the connection; their visibility
            // comes from initStatus.
            case R.id.watch_bg:
                startActivity(new Intent(this, LeoUploadWatchActivity.class));
                break;
            case R.id.switch_bg:
                startActivity(new Intent(this, SwitchBgActivity.class));
                break;
            case R.id.switch_bg2:
                // Logs the dial-switch flags before opening the DFU background screen.
                Log.i(TAG, "have: " + AppApplication.haveSwitchWatch);
                Log.i(TAG, "type: " + AppApplication.SwitchWatchType);
                startActivity(new Intent(this, DfuSwitchDialBgActivity.class));
                break;
            case R.id.frequent_contacts:
                startActivity(new Intent(this, FrequentActivity.class));
                break;
        }
    }

    /**
     * ThreadMode.MAIN delivers events on the main thread, so the handler can touch views directly.
     * Only three event types are acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        switch (event.getEventType()) {
            case BAND_VERSION_GOT:
                // Row visibility is recomputed because the AppApplication flags it reads may have
                // changed once the band's version is known.
                initStatus();
                break;
            case DEVICE_CONNECT_CHANGE:
                Log.i(TAG, "DEVICE_CONNECT_CHANGE");
                // Redraws the battery from the held value only; no new battery request is sent
                // here.
                setBatteryPower();
                break;
            case BAND_BATTERY_INFO:
                setBatteryPower();
                break;
            default:
                break;
        }
    }

    /**
     * Copies AppApplication.batteryPercent to both views without a range check: a value of 57 sets
     * the ring to 57 and the text to "57%".
     */
    private void setBatteryPower() {
        pb_remain_battery.setPercent(AppApplication.batteryPercent);
        tv_battery_percent.setText(AppApplication.batteryPercent + "%");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the injected fields through the view injector's reset; unregistering afterwards
        // stops further events reaching this activity.
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
