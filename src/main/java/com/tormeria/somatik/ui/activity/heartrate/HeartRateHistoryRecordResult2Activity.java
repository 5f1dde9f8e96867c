/*
 * Shows one heart-rate value passed in the starting intent: the number with a scale-in animation,
 * its position on a four-segment colour bar, and a status text and analysis sentence chosen by
 * value range. onCreate must set the layout and inject the views before the init methods touch any
 * field. The top bar either closes the screen or shares the root layout. The day, week and month
 * buttons open HeartRate2FragmentActivity on the matching page and then finish this screen.
 * onDestroy clears the injected fields.
 */
package com.tormeria.somatik.ui.activity.heartrate;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.BaseActivity;
import com.tormeria.somatik.ui.fragment.heartContinuously.HeartRate2FragmentActivity;
import com.tormeria.somatik.ui.view.ProgressColorValueView;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.util.ShareUtils;

/**
 * 历史测量结果页面
 */
public class HeartRateHistoryRecordResult2Activity extends BaseActivity {
    @InjectView(R.id.common_topbar)
    CommonTopBar mCommonTopBar;
    @InjectView(R.id.root)
    RelativeLayout root;
    @InjectView(R.id.average_state)
    TextView average_state;
    @InjectView(R.id.average_value)
    TextView average_value;
    @InjectView(R.id.progressColorValueView)
    ProgressColorValueView progressColorValueView;
    @InjectView(R.id.analysis_result_state)
    TextView analysis_result_state;
    @InjectView(R.id.tv_result)
    TextView mTvResult;
    @InjectView(R.id.radio_week)
    RadioButton mRadioWeek;
    @InjectView(R.id.radio_month)
    RadioButton mRadioMonth;
    @InjectView(R.id.radioGroup)
    RadioGroup mRadioGroup;
    @InjectView(R.id.hr_unit)
    TextView mHrUnit;
    @InjectView(R.id.radio_day)
    RadioButton mRadioDay;


    /**
     * Intent extra key for the value read in initData; the caller must put an int under this key,
     * or 0 is shown.
     */
    public static String HR_HISTORY = "hr_history";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heartrate_measure_result);
        ButterKnife.inject(this);

        // All four calls use injected fields, so they must run after ButterKnife.inject.
        initTopBar();
        initText();
        initData();
        initAnimation(average_value);

    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    protected void onPause() {
        super.onPause();


    }

    private void initText() {
        // Loads fonts/number.ttf from the app assets and applies it only to the average value
        // text.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/number.ttf");
        average_value.setTypeface(typeface);
    }

    public void initAnimation(View view) {
        // Scales the view from 7 times its size down to normal, pivoting on its own centre (0.5,
        // 0.5 relative to itself), over 500 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(7, 1, 7, 1, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        view.startAnimation(scaleAnimation);

    }


    private void initData() {
        // Defaults to 0 when the extra is absent, and 0 falls into the under-60 branches below.
        int Hr_value = getIntent().getIntExtra(HR_HISTORY, 0);

        average_value.setText(String.valueOf(Hr_value));
        // Each row pairs an upper bound with a colour; the last bound matches the maximum of 210
        // set below, and the top labels repeat the four bounds.
        int[][] colorChart = new int[][]{
                {50, Color.parseColor("#EF746B")},
                {100, Color.parseColor("#6ED249")},
                {150, Color.parseColor("#FFB471")},
                {210, Color.parseColor("#EF746B")}
        };//分段式，0~50,50~100,100~150,150~210，4种颜色
        progressColorValueView.setColors(colorChart);
        progressColorValueView.setMaxValue(210);
        progressColorValueView.setBottomTriangleColor(Color.parseColor("#4FA1B4"));
        progressColorValueView.setBottomLineColor(Color.parseColor("#4FA1B4"));
        progressColorValueView.setTopStrings(new String[]{"50", "100", "150", "210"});
        // Passes the raw value to the bar; for example 72 lies in the second segment, 50 to 100.
        progressColorValueView.setMove(Hr_value);

        // Every range except 60 to 99 makes mTvResult visible. For example, 120 takes the third
        // branch and shows the faster text. The analysis line joins four string resources with the
        // status word in the middle.
        if (Hr_value < 60) {
            mTvResult.setVisibility(View.VISIBLE);
            average_state.setText(getString(R.string.hr_slower));
            analysis_result_state.setText(getString(R.string.heartrate_analysis1) + getString(R.string.hr_slower) + getString(R.string.douhao) + getString(R.string.heartrate_analysis2));
        } else if (Hr_value >= 60 && Hr_value < 100) {
            average_state.setText(getString(R.string.hr_normal));
            analysis_result_state.setText(getString(R.string.heartrate_analysis1) + getString(R.string.hr_normal) + getString(R.string.douhao) + getString(R.string.heartrate_analysis2));
        } else if (Hr_value >= 100 && Hr_value < 130) {
            mTvResult.setVisibility(View.VISIBLE);
            average_state.setText(getString(R.string.hr_faster));
            analysis_result_state.setText(getString(R.string.heartrate_analysis1) + getString(R.string.hr_faster) + getString(R.string.douhao) + getString(R.string.heartrate_analysis2));
        } else {
            mTvResult.setVisibility(View.VISIBLE);
            average_state.setText(getString(R.string.hr_too_fast));
            analysis_result_state.setText(getString(R.string.heartrate_analysis1) + getString(R.string.hr_too_fast) + getString(R.string.douhao) + getString(R.string.heartrate_analysis2));
        }


        // This chain runs after the first one and overwrites average_state, so only
        // analysis_result_state and mTvResult keep the first chain's choice.
        if (Hr_value < 60) {
            average_state.setText(R.string.slower);
        } else if (Hr_value >= 60 && Hr_value < 100) {
            average_state.setText(R.string.normal);
        } else if (Hr_value >= 100 && Hr_value < 117) {
            average_state.setText(R.string.faster);
        } else if (Hr_value >= 117 && Hr_value <= 135) {
            // For example, 120 ends here: the first chain called it faster, but this branch sets
            // hr_buring.
            average_state.setText(R.string.hr_buring);
        } else if (Hr_value > 135 && Hr_value <= 155) {
            average_state.setText(R.string.hr_has_o2);
        } else if (Hr_value >= 156 && Hr_value < 175) {
            average_state.setText(R.string.hr_has_not);
        } else {
            // Reached for 175 and above.
            average_state.setText(R.string.hr_limit);
        }

    }

    private void initTopBar() {
        mCommonTopBar.setTitleColor(R.color.textcolor);
        mCommonTopBar.setBackgroundColor(getResources().getColor(R.color.bg_color_5f));
        mCommonTopBar.setUpLeftImgOption(R.drawable.left_back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCommonTopBar.setTitle(getString(R.string.measure_result));
        mCommonTopBar.setUpRightImgOneOption(R.drawable.share_red, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the root layout to ShareUtils.share, with this activity as the context.
                ShareUtils.share(HeartRateHistoryRecordResult2Activity.this, root);
            }
        });
    }


    /**
     * Wired both by the annotation and by the injector's listeners. Each case stores page index 0,
     * 1 or 2 under the "fragment" key before it starts HeartRate2FragmentActivity.
     */
    @Override
    @OnClick({R.id.radio_week, R.id.radio_day, R.id.radio_month})
    public void onClick(View v) {
        Intent intent = new Intent(this, HeartRate2FragmentActivity.class);
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.radio_day:
                bundle.putInt("fragment", 0);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.radio_week:
                bundle.putInt("fragment", 1);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.radio_month:
                bundle.putInt("fragment", 2);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
        // Runs after any click, including one whose id matches no case, so this screen always
        // closes.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the injected view fields through the generated reset.
        ButterKnife.reset(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
