/*
 * Shows a step screen whose radio group switches between the StepDayFragment, StepWeekFragment and
 * StepMounthFragment views in one container, under a top bar with share and back buttons. onCreate
 * inflates and binds the views. Every onResume sets up the top bar, attaches the tab listener and
 * shows the day fragment. The listener stores the selected tab index in flag and calls
 * showAndHide. showAndHide keeps one instance per fragment class, tagged with its simple class
 * name, and hides the previous fragment instead of replacing it. The share button reads flag to
 * choose which fragment's static share source to pass. UMShareAPI receives activity results and is
 * released on destroy.
 */
package com.tormeria.somatik.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.umeng.socialize.UMShareAPI;
import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.BaseActivity;
import com.tormeria.somatik.ui.fragment.stepFragment.StepDayFragment;
import com.tormeria.somatik.ui.fragment.stepFragment.StepMounthFragment;
import com.tormeria.somatik.ui.fragment.stepFragment.StepWeekFragment;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.util.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class StepAcitivity extends BaseActivity {

    @InjectView(R.id.rb_1)
    RadioButton mRb1;
    @InjectView(R.id.rb_2)
    RadioButton mRb2;
    @InjectView(R.id.rb_3)
    RadioButton mRb3;
    @InjectView(R.id.step_rg)
    RadioGroup mStepRg;
    @InjectView(R.id.step_fragment)
    FrameLayout mStepFragment;
    @InjectView(2131296509)
    CommonTopBar mCommonTopbar;
    @InjectView(R.id.rl_step)
    RelativeLayout mRlStep;
    private Fragment mCurrentFragment;
    private List<Fragment> mFragments;
    private FragmentManager mFragmentManager;
    /**
     * Position of the checked button within mStepRg: 0 for day, 1 for week, 2 for month. The radio
     * listener writes it and the share button reads it.
     */
    private int flag = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step);
        ButterKnife.inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the top bar listeners are set again each time the activity
        // returns to the foreground.
        initTab();
        // On a later resume the listener from the earlier call is still attached, so checking mRb1
        // inside can fire it and set flag back to 0.
        initFragment(flag);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 初始化标题栏
     */
    private void initTab() {
        mCommonTopbar.setUpRightImgOneOption(R.drawable.fx, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any flag value other than 0, 1 or 2 makes the click share nothing.
                if (flag == 0) {
                    ShareUtils.share(StepAcitivity.this, StepDayFragment.mOs);
                } else if (flag == 1) {
                    ShareUtils.share(StepAcitivity.this, StepWeekFragment.mOsWeek);
                } else if (flag == 2) {
                    ShareUtils.share(StepAcitivity.this, StepMounthFragment.mOsmonth);
                }
            }
        });
        mCommonTopbar.setUpLeftImgOption(R.drawable.blue_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCommonTopbar.setTitle(getResources().getString(R.string.step_title));
        mCommonTopbar.setBackground(getResources().getColor(R.color.color_0a2641));
        mCommonTopbar.setTitleColor(R.color.white);
    }

    private void initFragment(int flag) {
        mFragments = new ArrayList<>();
        mFragmentManager = getSupportFragmentManager();
        showAndHide(R.id.step_fragment, StepDayFragment.class);
        mRb1.setChecked(true);
        mStepRg.setOnCheckedChangeListener(mRadioGroupListener);
    }

    private RadioGroup.OnCheckedChangeListener mRadioGroupListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            // Turns the checked id into the button's index among the group's children, so the
            // order of the buttons in the layout decides the mapping. For example, checking the
            // second child gives 1 and shows StepWeekFragment.
            int tempInt = radioGroup.indexOfChild(radioGroup.findViewById(i));
            flag = tempInt;
            Log.i("flag", "" + flag);
            if (flag == 0) {
                showAndHide(R.id.step_fragment, StepDayFragment.class);
            } else if (flag == 1) {
                showAndHide(R.id.step_fragment, StepWeekFragment.class);
            } else if (flag == 2) {
                showAndHide(R.id.step_fragment, StepMounthFragment.class);
            }
        }
    };

    /**
     * 显示和隐藏fragment的具体操作
     */
    private void showAndHide(int containerViewId, Class<? extends Fragment> toClass) {
        // If the requested class is already showing, no transaction is started. The comparison
        // uses the simple name, the same string used as the fragment tag.
        if (mCurrentFragment != null && mCurrentFragment.getClass().getSimpleName().equals(toClass.getSimpleName())) {
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        try {
            // The tag lookup finds any fragment added earlier under this name, so each class is
            // instantiated at most once per FragmentManager.
            Fragment toFragment = mFragmentManager.findFragmentByTag(toClass.getSimpleName());
            if (toFragment != null) {
                // 如果已经新建,显示之,隐藏当前的Fragment
                transaction.show(toFragment);
                // When no current fragment is tracked yet, the transaction goes to
                // hideRestoredTabs together with the container id and the found fragment.
                if (mCurrentFragment != null) {
                    transaction.hide(mCurrentFragment);
                } else {
                    hideRestoredTabs(transaction, containerViewId, toFragment);
                }
                // 替换掉当前显示的Fragment
                mCurrentFragment = toFragment;
            } else {
                // 需要新建,那么就直接新建指定的Fragment实例，并加入到容器中
                toFragment = toClass.newInstance();

                // Tagged with its simple class name so that later calls find it by tag instead of
                // creating a duplicate.
                transaction.add(containerViewId, toFragment, toClass.getSimpleName());

                if (mCurrentFragment != null) {
                    transaction.hide(mCurrentFragment);
                }

                // 替换掉当前显示的Fragment
                mCurrentFragment = toFragment;
            }
            transaction.commit();
        } catch (InstantiationException e) {
            // Reached when newInstance fails. The transaction is never committed and
            // mCurrentFragment keeps its previous value, so the screen does not change.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's hold on this activity when it is destroyed.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes each result on to UMShareAPI after the base handling, so a share started from the
        // top bar can receive its result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
