/*
 * Sleep screen that shows day, week or month data in one container, switched by three radio
 * buttons. Each fragment is created once and tagged with its simple class name. Later taps show
 * the wanted fragment and hide the current one instead of replacing it, so each fragment keeps its
 * state. `flag` records which period is on screen, and the top-bar share button uses it to choose
 * which fragment's static share data goes to ShareUtils. Share results come back through
 * `onActivityResult` to UMShareAPI, which is released in `onDestroy`.
 */
package com.tormeria.somatik.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.umeng.socialize.UMShareAPI;
import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.BaseActivity;
import com.tormeria.somatik.ui.fragment.sleepfragment.SleepDayFragment;
import com.tormeria.somatik.ui.fragment.sleepfragment.SleepMonthFragment;
import com.tormeria.somatik.ui.fragment.sleepfragment.SleepWeekFragment;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.util.ShareUtils;

public class SleepActivity extends BaseActivity {

    @InjectView(R.id.sleep_day)
    RadioButton sleepDay;
    @InjectView(R.id.sleep_week)
    RadioButton sleepWeek;
    @InjectView(R.id.sleep_month)
    RadioButton sleepMonth;
    @InjectView(R.id.common_topbar)
    CommonTopBar common_topbar;

    @InjectView(R.id.rl_sleep)
    RelativeLayout rlSleep;
    @InjectView(R.id.sleep_fragment)
    FrameLayout sleep_fragment;


    private FragmentManager mFragmentManager;
    /**
     * The fragment on screen now; null until the first `showAndHide` commits.
     */
    private Fragment mCurrentFragment;

    /**
     * 1 for day, 2 for week and 3 for month; set each time a period is shown.
     */
    private int flag;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep);
        ButterKnife.inject(this);
        initFragment();
        initTopbar();

    }

    /**
     * 初始化TopBar
     */
    private void initTopbar() {
        common_topbar.setBackground(getResources().getColor(R.color.color_0a2641));
        common_topbar.setTitle(getString(R.string.sleep));
        common_topbar.setTitleColor(R.color.white);

        common_topbar.setUpLeftImgOption(R.drawable.sleep_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        common_topbar.setUpRightImgOneOption(R.drawable.sleep_share, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The data shared is read from the matching fragment's static field. A `flag`
                // outside 1 to 3 shares nothing.
                if (flag == 1) {//分享天
                    ShareUtils.share(SleepActivity.this, SleepDayFragment.osSleepDay);
                } else if (flag == 2) {//分享周
                    ShareUtils.share(SleepActivity.this, SleepWeekFragment.osSleepWeek);
                } else if (flag == 3) {//分享月
                    ShareUtils.share(SleepActivity.this, SleepMonthFragment.osSleepMonth);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initFragment() {
        mFragmentManager = getSupportFragmentManager();
        // Day is shown explicitly because `setChecked` on the radio button does not fire its click
        // listener.
        showAndHide(R.id.sleep_fragment, SleepDayFragment.class);
        flag = 1;
        sleepDay.setChecked(true);


    }

    @Override
    @OnClick({R.id.sleep_day, R.id.sleep_week, R.id.sleep_month})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sleep_day://天睡眠
                showAndHide(R.id.sleep_fragment, SleepDayFragment.class);
                flag = 1;
                break;
            case R.id.sleep_week://周睡眠
                showAndHide(R.id.sleep_fragment, SleepWeekFragment.class);
                flag = 2;
                break;
            case R.id.sleep_month://月睡眠
                showAndHide(R.id.sleep_fragment, SleepMonthFragment.class);
                flag = 3;
                break;
        }
    }

    private void showAndHide(int containerId, Class<? extends Fragment> clazz) {

        // Tapping the period already on screen does nothing; the match is by simple class name.
        if (mCurrentFragment != null) {
            String className = mCurrentFragment.getClass().getSimpleName();
            if (className.equals(clazz.getSimpleName())) {
                return;
            }
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        try {
            String tag = clazz.getSimpleName();
            // Reuses a fragment already added under this tag, including one the fragment manager
            // restored after recreation.
            Fragment fragment = mFragmentManager.findFragmentByTag(tag);

            if (fragment != null) {
                ft.show(fragment);
                if (mCurrentFragment != null) {
                    ft.hide(mCurrentFragment);
                } else {
                    // A tagged fragment exists but none is current yet, as after the activity is
                    // recreated. The transaction, container and fragment go to `hideRestoredTabs`
                    // instead of hiding a current one.
                    hideRestoredTabs(ft, containerId, fragment);
                }
                mCurrentFragment = fragment;
            } else {
                // Reflection needs an accessible no-argument constructor. If it fails, the error
                // is printed, nothing is committed and `mCurrentFragment` keeps its old value.
                fragment = clazz.newInstance();
                ft.add(containerId, fragment, tag);

                if (mCurrentFragment != null) {
                    ft.hide(mCurrentFragment);
                }

                mCurrentFragment = fragment;
            }

            // Show, hide and add all take effect together in this single commit.
            ft.commit();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the share API use through ShareUtils on this screen.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the share API can finish its callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
