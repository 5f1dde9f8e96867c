/*
 * Shows oxygen history for one of three periods (day, week or month) in a single container,
 * switching fragments as the user taps radio buttons. onCreate inflates the layout and injects
 * views before initFragment and initTopbar, since both use the injected fields. initFragment picks
 * the starting period from the "flag" extra. Every switch goes through showAndHide, which keeps
 * mCurrentFragment as the one visible fragment and reuses fragments tagged with their class simple
 * name. Activity results are also forwarded to UMShareAPI, which is released on destroy.
 */
package com.tormeria.somatik.ui.activity.oxygen;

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
import com.tormeria.somatik.ui.fragment.oxygenfragment.OxygenDayFragment;
import com.tormeria.somatik.ui.fragment.oxygenfragment.OxygenMonthFragment;
import com.tormeria.somatik.ui.fragment.oxygenfragment.OxygenWeekFragment;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.util.ShareUtils;

public class OxygenActivity extends BaseActivity  {

    @InjectView(R.id.common_topbar)
    CommonTopBar common_topbar;
    @InjectView(R.id.oxygen_day)
    RadioButton oxygenDay;
    @InjectView(R.id.oxygen_week)
    RadioButton oxygenWeek;
    @InjectView(R.id.oxygen_month)
    RadioButton oxygenMonth;
    @InjectView(R.id.oxygen_fragment)
    FrameLayout oxygenFragment;
    @InjectView(R.id.rl_oxygen)
    RelativeLayout rlOxygen;
    private FragmentManager mFragmentManager;
    /**
     * The fragment currently shown. It is null until the first showAndHide, and is used both to
     * hide the old fragment and to skip selecting the same one again.
     */
    private Fragment mCurrentFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oxygen);
        ButterKnife.inject(this);
        initFragment();
        initTopbar();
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
        // 0 selects day, 1 selects week, and any other value selects month, including the 2 sent
        // by OxygenMeasureResultActivity. A missing extra defaults to 0, so day is shown.
        int flag = getIntent().getIntExtra("flag", 0);
        if (flag == 0) {
            showAndHide(R.id.oxygen_fragment, OxygenDayFragment.class);
            // setChecked does not fire the click listener, so this only syncs the button with the
            // fragment already shown.
            oxygenDay.setChecked(true);
        } else if (flag == 1) {
            showAndHide(R.id.oxygen_fragment, OxygenWeekFragment.class);
            oxygenWeek.setChecked(true);
        } else {
            showAndHide(R.id.oxygen_fragment, OxygenMonthFragment.class);
            oxygenMonth.setChecked(true);
        }
    }

    private void initTopbar() {
        common_topbar.setTitle(this.getResources().getString(R.string.oxygen));
        common_topbar.setTitleColor(R.color.white);
        common_topbar.setUpLeftImgNavigateMode();
        common_topbar.setUpLeftImgOption(R.drawable.left_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        common_topbar.setUpRightImgOneOption(R.drawable.red_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share receives rlOxygen, the root layout that holds the tabs and the
                // fragment container.
                ShareUtils.share(OxygenActivity.this, rlOxygen);
            }
        });
    }

    @Override
    @OnClick({R.id.oxygen_month, R.id.oxygen_day, R.id.oxygen_week})
    public void onClick(View view) {
        // Ids other than the three period buttons fall through with no action.
        switch (view.getId()) {
            case R.id.oxygen_day:
                showAndHide(R.id.oxygen_fragment, OxygenDayFragment.class);
                break;
            case R.id.oxygen_month:
                showAndHide(R.id.oxygen_fragment, OxygenMonthFragment.class);
                break;
            case R.id.oxygen_week:
                showAndHide(R.id.oxygen_fragment, OxygenWeekFragment.class);
                break;
        }
    }

    /**
     * Shows the fragment of the given class in the container, creating it if needed,
     * and hides the currently shown one.
     */
    private void showAndHide(int resId, Class<? extends Fragment> clazz) {
        // Classes are compared by simple name, the same key used as the tag. For example, tapping
        // "day" while the day fragment is shown returns before any transaction is started.
        if (mCurrentFragment != null && mCurrentFragment.getClass().getSimpleName().equals(clazz.getSimpleName())) {
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();

        try {
            // Fragments are added with their simple name as tag. This finds one added earlier, or
            // one the fragment manager restored after the activity was recreated.
            Fragment findFragment = mFragmentManager.findFragmentByTag(clazz.getSimpleName());
            // This runs only on the first call in this activity instance, before any fragment is
            // being tracked.
            if (mCurrentFragment == null) {
                hideRestoredTabs(transaction, resId, findFragment);
            }
            if (findFragment != null) {
                transaction.show(findFragment);
                if (mCurrentFragment != null) {
                    transaction.hide(mCurrentFragment);
                }
                mCurrentFragment = findFragment;
            } else {
                // newInstance needs an accessible no-argument constructor. If it throws, the catch
                // below prints the error, nothing is committed, and mCurrentFragment keeps its old
                // value.
                Fragment second = clazz.newInstance();
                transaction.add(resId, second, clazz.getSimpleName());
                if (mCurrentFragment != null) {
                    transaction.hide(mCurrentFragment);
                }
                mCurrentFragment = second;
            }
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's resources tied to this activity.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is passed to the base class first and then to UMShareAPI.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
