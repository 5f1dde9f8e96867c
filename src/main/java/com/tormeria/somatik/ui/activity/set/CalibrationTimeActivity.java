/*
 * Lets the user pick a time on a clock face and send it to a connected band. initView seeds the
 * clock and label with the current time in 12-hour form and registers this activity for clock
 * callbacks. getMin then keeps the hours and mins fields and the label in step with the dial. The
 * button sends those fields through CommandManager, but only when BleUtil reports a connection,
 * and then closes the screen.
 */
package com.tormeria.somatik.ui.activity.set;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tormeria.somatik.R;
import com.tormeria.somatik.manager.CommandManager;
import com.tormeria.somatik.ui.BaseActivity;
import com.tormeria.somatik.ui.view.ClockView;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.util.BleUtil;
import com.tormeria.somatik.util.ToastUtils;

import java.util.Calendar;

public class CalibrationTimeActivity extends BaseActivity implements ClockView.ClickeListener{

    @InjectView(R.id.topbar)
    CommonTopBar mCommonTopBar;
    @InjectView(R.id.tv_time)
    TextView mTvTime;
    @InjectView(R.id.clockView)
    ClockView mClockView;

    private CommandManager mManager;
    private int mins=0;
    private int hours=12;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calibration_time);
        ButterKnife.inject(this);

        init();
    }

    private void init() {
        initTopBar();
        initView();
        mManager = CommandManager.getInstance(this);
    }

    private void initView() {
        Calendar calendar = Calendar.getInstance();
        hours = calendar.get(Calendar.HOUR_OF_DAY);
        // Converts 24-hour time for the 12-hour dial, so 15 becomes 3; hours from 0 to 11 pass
        // through unchanged.
        if(hours>=12){
            hours=hours-12;
        }
        mins = calendar.get(Calendar.MINUTE);
        mClockView.setTime(hours,mins);
        // Minutes are zero-padded, so 3:07 shows as "3:07".
        mTvTime.setText(hours+":"+(mins<10?"0":"")+mins);
        mClockView.timelistener(this);
    }

    private void initTopBar() {
        mCommonTopBar.setBackground(getResources().getColor(R.color.topbar_step));
        mCommonTopBar.setTitle(getString(R.string.calibration_time));
        mCommonTopBar.setUpLeftImgNavigateMode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
    }

    @Override
    public void getMin(double mins, int hous) {
        this.mins= (int) Math.round(mins);
        if(hous==0){
            hours=12;
        }else {
            hours=hous;
        }
        if(this.mins==60){
            this.mins=0;
        }
        mTvTime.setText(hours+":"+(this.mins<10?"0":"")+this.mins);
    }

    @OnClick({R.id.btn_time})
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_time) {
            // Without a connection, a toast appears and the screen stays open, so nothing is sent.
            if (!BleUtil.getInstance().isConnected()) {
                ToastUtils.showSingleToast(this, getResources().getString(R.string.please_connect_band));
                return;
            }
            // Sends the hours and mins last set by initView or getMin.
            mManager.setCalibrationTime(hours, mins);
            finish();
        }
    }
}
