/*
 * Hosts the day, week and month heart-rate fragments in one frame and switches between them with
 * three radio buttons. The launching Intent picks the starting period. showAndHide adds each
 * fragment once, tagged with its simple class name, and after that only shows or hides it.
 * mCurrentFragment tracks the visible fragment, and the share button reads it. onCreate must set
 * the content view and inject the views before initView uses the radio buttons.
 */
package com.tormeria.somatik.ui.fragment.heartContinuously;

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

public
class HeartRate2FragmentActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extra key that selects the starting period.
	 */
	public final static String FRAGMENT = "fragment";

	/**
	 * These values also index radioButtons, so their order must match the array built in initView.
	 */
	public final static int DAY = 0;
	public final static int WEEK = 1;
	public final static int MONTH = 2;

	@InjectView(R.id.top_bar)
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
	private int fragmentItem;
	RadioButton[] radioButtons;
	/**
	 * Null until the first showAndHide succeeds; the share button reads its view.
	 */
	private Fragment mCurrentFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.heartfragment2_activity_layout);
		ButterKnife.inject(this);
		initView();
		initTopBar();
	}

	private void initTopBar() {

		mCommonTopBar.setTitle(getString(R.string.heart_rate));
		mCommonTopBar.setBackgroundColor(getResources().getColor(R.color.bg_color_5f));

		mCommonTopBar.setTitleColor(R.color.textcolor);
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
				// Shares the view with id sc from the visible fragment's layout, so each hosted
				// fragment's layout must contain that id.
				ShareUtils.share(HeartRate2FragmentActivity.this, mCurrentFragment.getView().findViewById(R.id.sc));
			}
		});
	}

	public void initView() {
		radioButtons = new RadioButton[]{radio_day, radio_week, radio_month};
		radio_day.setOnClickListener(this);
		radio_week.setOnClickListener(this);
		radio_month.setOnClickListener(this);
		Bundle bundle2 = getIntent().getExtras();
		// The launching Intent must carry an extras bundle; only the FRAGMENT key is optional, and
		// it falls back to DAY.
		fragmentItem = bundle2.getInt(FRAGMENT, DAY);
		setFragmentView(fragmentItem);
	}

	private void setFragmentView(int fragmentItem) {
		mFragmentManager = getSupportFragmentManager();
		switch (fragmentItem) {
			case WEEK:
				showAndHide(R.id.frame, HeartRateWeek2Fragment.class);
				break;
             case DAY:
				 showAndHide(R.id.frame, HeartRate2DayFragment.class);
                 break;
			case MONTH:
				 showAndHide(R.id.frame, HeartRateMonth2Fragment.class);
				 break;
		}
		// fragmentItem must be 0, 1 or 2 to index radioButtons.
		radioButtons[fragmentItem].setChecked(true);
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
	private void showAndHide(int frameId,Class<? extends Fragment> mClass){
        // Selecting the period already shown does nothing.
        if(mCurrentFragment!=null&&mCurrentFragment.getClass().getSimpleName().equals(mClass.getSimpleName())){
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        try {
            // Finds a fragment added earlier under this tag, including one the FragmentManager
            // restored when the activity was recreated.
            Fragment fragmentByTag = mFragmentManager.findFragmentByTag(mClass.getSimpleName());
            if(fragmentByTag!=null){
                transaction.show(fragmentByTag);
                if(mCurrentFragment!=null){
                    transaction.hide(mCurrentFragment);
                }else{
                    // A tagged fragment together with a null mCurrentFragment means the activity
                    // was recreated, so nothing is recorded to hide.
                    hideRestoredTabs(transaction, frameId, fragmentByTag);
                }
                mCurrentFragment=fragmentByTag;
            }else{
                // Needs a public no-argument constructor. If creation fails, the exception is
                // printed, nothing is committed and mCurrentFragment keeps its value.
                Fragment newInstance = mClass.newInstance();
                transaction.add(frameId, newInstance, mClass.getSimpleName());
                if(mCurrentFragment!=null){
                    transaction.hide(mCurrentFragment);
                }
                mCurrentFragment=newInstance;
            }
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
		ButterKnife.reset(this);
		// Releases the share library's resources held for this activity.
		UMShareAPI.get(this).release();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes results back to the share library so that its share callbacks can complete.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
