/*
 * Hosts the day, week and month blood pressure fragments in one container, switching among them
 * with three radio buttons, under a top bar with back and share actions. The starting period comes
 * from the launching intent. Each switch goes through setFragmentView, which picks the fragment
 * class, and then showAndHide, which shows an existing instance by tag or adds a new one and hides
 * the current one. mCurrentFragment tracks the visible fragment and supplies the view that the
 * share button captures.
 */
package com.tormeria.somatik.ui.fragment.bloodpressurefragment;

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

public class BloodpressureFragmentActivity extends BaseActivity implements View.OnClickListener {

    public static final String FRAGMENT = "fragment";
    /**
     * These values serve as the intent extra under FRAGMENT and as indexes into radioButtons, so
     * they must stay 0, 1 and 2 in that array's order.
     */
    public static final int DAY = 0;
    public static final int WEEK = 1;
    public static final int MONTH = 2;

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
    @InjectView(R.id.top_bar)
    CommonTopBar mCommonTopBar;

    private FragmentManager mFragmentManager;
    private Fragment mCurrentFragment;
    RadioButton[] radioButtons;
    private int fragmentItem;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bloodpressure_fragment);
        // Must follow setContentView, since injection looks views up in the content view.
        ButterKnife.inject(this);
        initView();
        initTopBar();

    }

    private void initTopBar() {
        mCommonTopBar.setTitle(getResources().getString(R.string.blood_pressure));
        mCommonTopBar.setBackgroundColor(getResources().getColor(R.color.color_0a2740));
        mCommonTopBar.setTitleColor(R.color.white);
        mCommonTopBar.setUpLeftImgNavigateMode();
        mCommonTopBar.setUpLeftImgOption(R.drawable.left_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BloodpressureFragmentActivity.this.finish();
            }
        });
        mCommonTopBar.setUpRightImgOneOption(R.drawable.red_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the view with id sc inside the visible fragment, so that fragment's view
                // must exist and contain sc when the button is tapped.
                ShareUtils.share(BloodpressureFragmentActivity.this,mCurrentFragment.getView().findViewById(R.id.sc));
            }
        });
    }

    public void initView() {
        radioButtons = new RadioButton[]{radio_day, radio_week, radio_month};
        radio_day.setOnClickListener(this);
        radio_week.setOnClickListener(this);
        radio_month.setOnClickListener(this);
        // getExtras() must be non-null, so the activity has to be started with at least one extra;
        // a missing FRAGMENT key falls back to DAY. A value other than 0 to 2 matches no case
        // below and then fails when indexing radioButtons.
        fragmentItem = getIntent().getExtras().getInt(FRAGMENT, DAY);
        setFragmentView(fragmentItem);
    }

    private void setFragmentView(int radioButtonId) {
        mFragmentManager = getSupportFragmentManager();
        switch (radioButtonId) {
            case DAY:
                showAndHide(R.id.frame, BloodpressureDayFragment.class);
                break;
            case WEEK:
                showAndHide(R.id.frame, BloodpressureWeekFragment.class);
                break;
            case MONTH:
                showAndHide(R.id.frame, BloodpressureMonthFragment.class);
                break;
        }
        // Keeps the checked button in line with the shown fragment, including when the start
        // period came from the intent rather than a tap.
        radioButtons[radioButtonId].setChecked(true);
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

    private void showAndHide(int container, Class<? extends Fragment> clazzTo) {
        // Fragments are identified by simple class name, which is also the tag passed to add, so
        // asking for the visible one again changes nothing.
        if (mCurrentFragment != null && mCurrentFragment.getClass().getSimpleName().equals(clazzTo.getSimpleName())) {
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        try {
            // The tag lookup reuses any fragment already added. Going from Day to Week the first
            // time adds a new Week fragment tagged BloodpressureWeekFragment and hides Day; going
            // back finds Day by tag and shows it with its state kept.
            Fragment to = mFragmentManager.findFragmentByTag(clazzTo.getSimpleName());
            if (mCurrentFragment == null) {
                hideRestoredTabs(transaction, container, to);
            }
            if (to != null) {
                transaction.show(to);
                if (mCurrentFragment != null) {
                    transaction.hide(mCurrentFragment);
                }
                mCurrentFragment = to;
            } else {
                // Needs a public no-argument constructor. If instantiation throws, the catch below
                // prints it, nothing is committed and mCurrentFragment keeps its old value.
                to = clazzTo.newInstance();
                transaction.add(container, to, clazzTo.getSimpleName());
                if (mCurrentFragment != null) {
                    transaction.hide(mCurrentFragment);
                }
                mCurrentFragment = to;
            }
            // commit schedules the change rather than applying it at once.
            transaction.commit();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the injected views, then releases the share SDK instance tied to this activity.
        ButterKnife.reset(this);
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so it can handle results of share flows started from
        // this screen.
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
    }
}
