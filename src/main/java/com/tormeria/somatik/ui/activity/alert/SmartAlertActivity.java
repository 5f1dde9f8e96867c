/*
 * Shows the smart alert settings screen: three on/off switches for incoming calls, SMS and
 * anti-lost, plus rows that open other alert screens. onCreate inflates the layout, lets
 * ButterKnife fill the annotated fields and route clicks to onClick, and then init builds the top
 * bar and reads the saved switch states from SPUtils. Each tap on a switch flips a boolean,
 * redraws its icon, saves it under the same key it was read from and copies it into a static flag
 * on AppApplication. The anti-lost switch also sends its new state through CommandManager.
 */
package com.tormeria.somatik.ui.activity.alert;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tormeria.somatik.AppApplication;
import com.tormeria.somatik.R;
import com.tormeria.somatik.manager.CommandManager;
import com.tormeria.somatik.ui.BaseActivity;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.ui.widge.ItemLinearLayout;
import com.tormeria.somatik.ui.widge.ItemRelativeLayout;
import com.tormeria.somatik.util.SPUtils;

public class SmartAlertActivity extends BaseActivity {
    /**
     * Obtained in init and used only by the anti-lost toggle to send its setting.
     */
    private CommandManager mManager;
    @InjectView(R.id.mCommonTopBar)
    CommonTopBar mCommonTopBar;
    @InjectView(R.id.ir_incall_noti)
    ItemRelativeLayout ir_incall_noti;
    @InjectView(R.id.ir_sms_noti)
    ItemRelativeLayout ir_sms_noti;
    /**
     * 防丢
     */
    @InjectView(R.id.ir_anti_lost)
    ItemRelativeLayout ir_anti_lost;
    /** 勿扰模式 */
    @InjectView(R.id.il_disturbance_model)
    ItemLinearLayout ilDisturbanceModel;

    @InjectView(R.id.drink_notice)
    ItemLinearLayout drinkNotice;

    private Context mContext;
    /**
     * Switch states cached from preferences in initView; onClick flips them and writes them back
     * under the same keys, so the keys in both places must match.
     */
    private boolean isIncallChecked;
    private boolean isSmsChecked;
    private boolean isLostChecked;
    /**
     * Icon views found inside each switch row by child index in initView; each shows either
     * switch_open or switch_close.
     */
    private ImageView mIv_noti_lost;
    private ImageView mIv_noti_incall;
    private ImageView mIv_noti_sms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_alert);
        // Must run before init, because initView dereferences the injected row fields.
        ButterKnife.inject(this);
        init();
    }

    private void init() {
        mManager = CommandManager.getInstance(this);
        mContext = this;
        initTopBar();
        initView();
    }

    private void initView() {
        // Each switch row is expected to hold a RelativeLayout as its first child, and that
        // RelativeLayout's second child is the toggle ImageView; reordering these children in the
        // layout makes the casts fail at startup.
        mIv_noti_incall = (ImageView) ((RelativeLayout) ir_incall_noti.getChildAt(0))
                .getChildAt(1);
        mIv_noti_sms = (ImageView) ((RelativeLayout) ir_sms_noti.getChildAt(0))
                .getChildAt(1);
        mIv_noti_lost = (ImageView) ((RelativeLayout) ir_anti_lost.getChildAt(0))
                .getChildAt(1);

        // The defaults differ: call and SMS alerts count as on until the user turns them off,
        // while anti-lost starts off.
        isIncallChecked = SPUtils.getBoolean(SmartAlertActivity.this, "inCallWarnSwitch", true);
        isSmsChecked = SPUtils.getBoolean(SmartAlertActivity.this, "inSmsWarnSwitch", true);
        isLostChecked = SPUtils.getBoolean(SmartAlertActivity.this, "LOST_WARN_SWITCH", false);

        mIv_noti_incall.setImageResource(isIncallChecked ? R.drawable.switch_open:R.drawable.switch_close);
        mIv_noti_sms.setImageResource(isSmsChecked ? R.drawable.switch_open:R.drawable.switch_close);
        mIv_noti_lost.setImageResource(isLostChecked ? R.drawable.switch_open:R.drawable.switch_close);

        // 防丢提醒只对手环类型55显示
        ir_anti_lost.setVisibility(AppApplication.band_type == 55 ? View.VISIBLE: View.GONE);
        // kospet Magic 2去掉勿扰模式
        String deviceName = SPUtils.getString(SmartAlertActivity.this, SPUtils.DEVICE_NAME, "");
        // Hides the do-not-disturb row only for one exact stored device name; the empty default
        // keeps the row visible when no name has been saved.
        ilDisturbanceModel.setVisibility("KOSPET MAGIC 2".equals(deviceName) ? View.GONE : View.VISIBLE);

        // The drink-water row appears only when the stored hasdrinkwater flag is true, and it is
        // hidden by default.
        boolean hasdrinkwater = SPUtils.getBoolean(this, "hasdrinkwater", false);
        drinkNotice.setVisibility(hasdrinkwater ? View.VISIBLE : View.GONE);
    }

    private void initTopBar() {
        mCommonTopBar.setBackgroundColor(getResources().getColor(R.color.topbar_step));
        mCommonTopBar.setUpLeftImgNavigateMode();
        mCommonTopBar.setTitle(getResources().getString(R.string.smart_alert));
    }

    @Override
    @OnClick({R.id.il_clock_alarm, R.id.il_sedentariness_alarm, R.id.il_app_alarm, R.id.il_disturbance_model,
            R.id.ir_anti_lost, R.id.ir_incall_noti, R.id.ir_sms_noti, R.id.drink_notice})
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.il_clock_alarm:
                ClockAlertActivity.startTargetActivity(mContext, ClockAlertActivity.class);
                break;
            case R.id.il_sedentariness_alarm:
                SedentarinessActivity.startTargetActivity(mContext, SedentarinessActivity.class);
                break;
            case R.id.il_app_alarm:
                AppAlertActivity.startTargetActivity(mContext, AppAlertActivity.class);
                break;
            case R.id.il_disturbance_model:
                DisturbanceModelActivity.startTargetActivity(mContext, DisturbanceModelActivity.class);
                break;
            case R.id.ir_incall_noti:
                isIncallChecked = !isIncallChecked;
                mIv_noti_incall.setImageResource(isIncallChecked ? R.drawable.switch_open:R.drawable.switch_close);
                SPUtils.putBoolean(this, "inCallWarnSwitch", isIncallChecked);
                // Mirrors the saved value in a static field so the in-memory flag matches the
                // stored one.
                AppApplication.isIncallWarnOn = isIncallChecked;
                break;
            case R.id.ir_sms_noti:
                isSmsChecked = !isSmsChecked;
                mIv_noti_sms.setImageResource(isSmsChecked ? R.drawable.switch_open:R.drawable.switch_close);
                SPUtils.putBoolean(this, "inSmsWarnSwitch", isSmsChecked);
                AppApplication.isInSMSWarnOn = isSmsChecked;
                break;
            case R.id.ir_anti_lost:
                isLostChecked = !isLostChecked;
                mIv_noti_lost.setImageResource(isLostChecked ? R.drawable.switch_open:R.drawable.switch_close);
                SPUtils.putBoolean(this, "LOST_WARN_SWITCH", isLostChecked);
                AppApplication.isLostWarnOn = isLostChecked;
                // The device command takes an int, so the boolean becomes 1 for on and 0 for off;
                // for example, turning the switch on sends setAntiLostAlert(1).
                int lost_on = 0;
                if (AppApplication.isLostWarnOn)
                    lost_on = 1;
                mManager.setAntiLostAlert(lost_on);
                break;
            case R.id.drink_notice:
                DisturbanceModelActivity.startTargetActivity(mContext, DrinkWaterActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the injected view fields so they are not held after the views are torn down.
        ButterKnife.reset(this);
    }
}
