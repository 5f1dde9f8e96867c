/*
 * Hosts the day, week and month fatigue views in one frame and switches between them with three
 * radio buttons. onCreate binds the views, then initView opens the tab named by the intent's
 * fragment extra, and each button click calls setFragmentView with that button's index.
 * showAndHide keeps at most one instance per fragment class, tagged by its simple name. It shows
 * or hides those instances instead of replacing them and tracks the visible one in
 * mCurrentFragment. The top bar closes the screen or shares the root layout, and the share library
 * is released on destroy and receives activity results.
 */
package com.tormeria.somatik.ui.fragment.fatiguefragment;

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

public class FatigueFragmentActivity extends BaseActivity implements View.OnClickListener {

    public static final String FRAGMENT = "fragment";
    /**
     * DAY, WEEK and MONTH also serve as indexes into radioButtons, so their values must match the
     * array order built in initView: day, week, month.
     */
    public static final int DAY = 0;
    public static final int WEEK = 1;
    public static final int MONTH = 2;
    public static String YE = "YE";
    public static final String YE_HR = "HR";
    @InjectView(R.id.topbar)
    CommonTopBar mCommonTopBar;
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
    private FragmentManager mFragmentManager;
    /**
     * The fragment now visible in the frame; it stays null until the first showAndHide call
     * commits.
     */
    private Fragment mCurrentFragment;
    RadioButton[] radioButtons;
    private int fragmentItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fatigue_frahment);
        ButterKnife.inject(this);
        initView();
        initTopBar();
    }

    private void initTopBar() {

        mCommonTopBar.setTitle(getResources().getString(R.string.tired2));
        mCommonTopBar.setBackgroundColor(getResources().getColor(R.color.color_0a2641));
        mCommonTopBar.setTitleColor(R.color.white);
        mCommonTopBar.setUpLeftImgNavigateMode();
        mCommonTopBar.setUpLeftImgOption(R.drawable.fa_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCommonTopBar.setUpRightImgOneOption(R.drawable.yellow_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.share(FatigueFragmentActivity.this, root);
            }
        });
    }

    public void initView() {
        radioButtons = new RadioButton[]{
                radio_day,
                radio_week,
                radio_month
        };
        radio_day.setOnClickListener(this);
        radio_week.setOnClickListener(this);
        radio_month.setOnClickListener(this);
        // The launching intent must carry extras; if they hold no fragment value, DAY is used.
        fragmentItem = getIntent().getExtras().getInt(FRAGMENT, DAY);
        setFragmentView(fragmentItem);
    }


    /**
     * 依据radioButton切换fragment
     */
    private void setFragmentView(int fragmentNum) {
        this.mFragmentManager = getSupportFragmentManager();
        switch (fragmentNum) {
            case DAY:
                showAndHide(R.id.frame, FatigueDayFragment.class);
                break;
            case WEEK:
                showAndHide(R.id.frame, FatigueWeekFragment.class);

                break;
            case MONTH:
                showAndHide(R.id.frame, FatigueMontnFragment.class);

                break;
        }
        // fragmentNum must be 0, 1 or 2, because any other value switches no fragment and then
        // indexes past radioButtons. Checking the button here keeps the selection right when the
        // tab comes from the intent rather than from a click.
        radioButtons[fragmentNum].setChecked(true);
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
            default:
                break;
        }
    }

    /**
     * Returning early when the current fragment has the same simple name makes a click on the tab
     * already shown do nothing.
     */
    @SuppressWarnings("TryWithIdenticalCatches")
    private void showAndHide(int containerId, Class<? extends Fragment> fragmentClass) {
        if (this.mCurrentFragment != null) {
            if (this.mCurrentFragment.getClass().getSimpleName().equals(fragmentClass.getSimpleName())) {//比较当前的Fragment和要添加的Fragment是否相同
                return;
            }
        }

        FragmentTransaction ftr = this.mFragmentManager.beginTransaction();
        try {
            /**判断待添加的Fragment是否曾经加载过，曾经添加过，直接显示出来*/
            Fragment tempFragment = this.mFragmentManager.findFragmentByTag(fragmentClass.getSimpleName());
            // Runs only on the first call, before any fragment is tracked.
            if (this.mCurrentFragment == null) {
                hideRestoredTabs(ftr, containerId, tempFragment);
            }
            if (tempFragment != null) {
                ftr.show(tempFragment);
                if (this.mCurrentFragment != null) {
                    ftr.hide(this.mCurrentFragment);
                }
                this.mCurrentFragment = tempFragment;
            } else {
                /**fragment尚未添加过，则创建新的实例，加载fragment*/
                Fragment newFragment = fragmentClass.newInstance();
                ftr.add(containerId, newFragment, fragmentClass.getSimpleName());
                if (this.mCurrentFragment != null) {
                    ftr.hide(this.mCurrentFragment);
                }
                this.mCurrentFragment = newFragment;
            }
            ftr.commit();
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
        // Frees the share library's hold on this activity.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the share library.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


}
