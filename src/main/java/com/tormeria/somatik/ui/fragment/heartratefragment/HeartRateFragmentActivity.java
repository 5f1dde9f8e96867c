/*
 * Hosts the day, week and month heart-rate fragments in one frame; three radio buttons switch
 * between them, and the FRAGMENT extra picks the starting tab. onCreate sets the layout and binds
 * views, then initView wires the buttons and shows the first fragment, and initTopBar adds the
 * back and share actions. showAndHide keeps every fragment it creates, tagged by its simple class
 * name. It switches by showing the chosen fragment and hiding the current one, so each fragment
 * keeps its state.
 */
package com.tormeria.somatik.ui.fragment.heartratefragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.umeng.socialize.UMShareAPI;
import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.BaseActivity;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.util.ShareUtils;

public class HeartRateFragmentActivity extends BaseActivity implements View.OnClickListener {
    public static final String FRAGMENT = "fragment";
    /**
     * These values serve both as FRAGMENT extra values and as indexes into radioButtons, so they
     * must follow the day, week, month order built in initView.
     */
    public static final int DAY = 0x00;
    public static final int WEEK = 0x01;
    public static final int MONTH = 0x02;
    @InjectView(R.id.top_bar)
    CommonTopBar mCommonTopBar;
    private int fragmentItem;
    @InjectView(R.id.radio_day)
    RadioButton radio_day;
    @InjectView(R.id.radio_week)
    RadioButton radio_week;
    @InjectView(R.id.radio_month)
    RadioButton radio_month;
    @InjectView(R.id.frame)
    FrameLayout frameLayout;
    @InjectView(R.id.root)
    RelativeLayout root;
    RadioButton[] radioButtons;
    /**
     * 当前显示的FRAGMENT
     */
    private Fragment mCurrentFragment;
    /**
     * FragmentManager
     */
    private FragmentManager mFragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.heartfragment_activity_layout);
        ButterKnife.inject(this);
        initView();
        initTopBar();
    }


    private void initTopBar() {
        mCommonTopBar.setTitle(getString(R.string.heart_rate));
        mCommonTopBar.setBackgroundColor(getResources().getColor(R.color.color_0a2641));
        mCommonTopBar.setTitleColor(R.color.white);
        mCommonTopBar.setUpLeftImgNavigateMode();
        mCommonTopBar.setUpLeftImgOption(R.drawable.left_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCommonTopBar.setUpRightImgOneOption(R.drawable.red_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing reads R.id.sc from the shown fragment's view, so it needs a current
                // fragment whose view has been created.
                ShareUtils.share(HeartRateFragmentActivity.this,mCurrentFragment.getView().findViewById(R.id.sc));
            }
        });
    }

    public void initView() {
        radioButtons = new RadioButton[]{radio_day, radio_week, radio_month};
        radio_day.setOnClickListener(this);
        radio_week.setOnClickListener(this);
        radio_month.setOnClickListener(this);
        // getExtras() must not be null, so the starting intent has to carry extras. Without the
        // FRAGMENT key the day tab is shown. A value outside 0 to 2 shows nothing and then fails
        // at radioButtons[index].
        fragmentItem = getIntent().getExtras().getInt(FRAGMENT, 0);
        setFragmentView(fragmentItem);
    }

    /**
     * 设置FRAGMENT的显示
     */
    private void setFragmentView(int index) {
        mFragmentManager = getSupportFragmentManager();
        switch (index) {
            case DAY:
                showAndHide(R.id.frame, HeartRateDayFragment.class);
                break;
            case WEEK:
                showAndHide(R.id.frame, HeartRateWeekFragment.class);
                break;
            case MONTH:
                showAndHide(R.id.frame, HeartRateMonthFragment.class);
                break;
        }
        // Checking the button here keeps the tab in step when the starting fragment comes from the
        // intent rather than a click.
        radioButtons[index].setChecked(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.radio_day:
                setFragmentView(DAY);
                break;
            case R.id.radio_week:
                setFragmentView(WEEK);
                break;
            case R.id.radio_month:
                setFragmentView(MONTH);
                break;
        }
    }

    /**
     * 隐藏和添加Fragment
     */
    private void showAndHide(int targetFragmentId, Class<? extends Fragment> replaceFragmentClass) {
        // 为了避免重复加载同一个Fragment
        if (mCurrentFragment != null && mCurrentFragment.getClass().getSimpleName().equals(replaceFragmentClass.getSimpleName()))
            return;

        // Reached only when the requested class differs, by simple name, from the one shown.
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        try {
            // The tag is the simple class name used in add below, so a fragment added earlier, or
            // restored by the manager after the activity is recreated, is found and reused.
            Fragment temFragment = mFragmentManager.findFragmentByTag(replaceFragmentClass.getSimpleName());
            // hideRestoredTabs is given the transaction only on the first call in this activity
            // instance, when nothing is current yet.
            if (mCurrentFragment == null) {
                hideRestoredTabs(fragmentTransaction, targetFragmentId, temFragment);
            }
            if (temFragment != null) {
                fragmentTransaction.show(temFragment);
                if (mCurrentFragment != null)
                    fragmentTransaction.hide(mCurrentFragment);
                mCurrentFragment = temFragment;
            } else {
                // Needs a public no-argument constructor. If instantiation fails, the exception is
                // printed, nothing is committed and mCurrentFragment stays unchanged.
                temFragment = replaceFragmentClass.newInstance();
                fragmentTransaction.add(targetFragmentId, temFragment, replaceFragmentClass.getSimpleName());
                if (mCurrentFragment != null)
                    fragmentTransaction.hide(mCurrentFragment);
                mCurrentFragment = temFragment;
            }
            fragmentTransaction.commit();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
        // Releases what UMShareAPI holds for this activity.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so that share flows started from this screen can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
