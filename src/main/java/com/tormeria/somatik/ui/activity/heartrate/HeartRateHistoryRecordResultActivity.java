/*
 * Shows a single heart-rate value handed over in the launching Intent. The value is drawn in a
 * number font with a shrink-in animation, placed on a coloured range bar, and labelled slower,
 * normal, faster or too fast by fixed thresholds. onCreate must set the layout and inject views
 * before the init methods run, because each of them uses the injected fields. The top bar offers
 * back and share. Tapping day, week or month opens HeartRateFragmentActivity with a matching
 * fragment index and closes this screen.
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
import com.tormeria.somatik.ui.fragment.heartratefragment.HeartRateFragmentActivity;
import com.tormeria.somatik.ui.view.ProgressColorValueView;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.util.ShareUtils;

public class HeartRateHistoryRecordResultActivity extends BaseActivity {
    
    @InjectView(2131296509)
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
     * Intent extra key under which callers pass the integer heart rate read in initData.
     */
    public static String HR_HISTORY = "hr_history";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and injection come first; initTopBar, initText, initData and initAnimation all
        // dereference injected fields and would fail if called earlier.
        setContentView(R.layout.activity_heartrate_measure_result);
        ButterKnife.inject(this);
        initTopBar();
        initText();
        initData();
        // Runs after initData so the value already has its text when the scale animation starts.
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
        // The font is loaded from the app's assets on every creation and applied only to the large
        // value text.
        Typeface tf = Typeface.createFromAsset(this.getAssets(), "fonts/number.ttf");
        average_value.setTypeface(tf);
    }
    
    /**
     * Scales the view from 7x down to its normal size about its own centre (0.5, 0.5 relative to
     * itself) over 500 ms, so the number appears to fall into place.
     */
    public void initAnimation(View view){
        //后面四个参数为缩放锚点的位置
        ScaleAnimation animation = new ScaleAnimation(7.0f, 1.0f,
                7.0f, 1.0f,// 这4个值是控制缩放比例
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);// 这4个值控制在哪儿缩放
        animation.setDuration(500);
        view.startAnimation(animation);
    }
    
    private void initData() {
        // A missing extra gives 0, which falls into the below-60 branch and is labelled slower.
        int i = getIntent().getIntExtra(HR_HISTORY, 0);
        average_value.setText(String.valueOf(i));
        // Each row pairs a value with a colour. The max of 210 and the top labels 50/100/150/210
        // are kept in step with these rows, so changing one stop means changing all three.
        progressColorValueView.setColors(new int[][]{{50, Color.parseColor("#EF746B")},
                {100, Color.parseColor("#6ED249")},
                {150, Color.parseColor("#FFB471")},
                {210, Color.parseColor("#EF746B")}});
        progressColorValueView.setMaxValue(210);
        progressColorValueView.setBottomTriangleColor(Color.parseColor("#4FA1B4"));
        progressColorValueView.setBottomLineColor(Color.parseColor("#4FA1B4"));
        progressColorValueView.setTopStrings(new String[]{"50", "100", "150", "210"});
        // Passes the raw value to the bar; values above the 210 maximum are passed unchanged.
        progressColorValueView.setMove(i);
        // Thresholds: below 60 slower, 60 to 99 normal, 100 to 129 faster, 130 and up too fast.
        // For example, 72 is normal and 130 too fast. mTvResult is made visible in every branch
        // except normal, so for a normal rate it keeps whatever visibility the layout gives it.
        if (i < 60) {
            mTvResult.setVisibility(View.VISIBLE);
            average_state.setText(getString(R.string.hr_slower));
            // The analysis text is analysis1, a space, the same status string shown in
            // average_state, a line break, then analysis2. The three other branches build it the
            // same way.
            analysis_result_state.setText(
                    getString(R.string.heartrate_analysis1) + " " +
                            getString(R.string.hr_slower) + "\n" +
                            getString(R.string.heartrate_analysis2));
        } else if (i >= 60 && i < 100) {
            average_state.setText(getString(R.string.hr_normal));
            analysis_result_state.setText(getString(R.string.heartrate_analysis1) + " " +
                    getString(R.string.hr_normal) + "\n" +
                    getString(R.string.heartrate_analysis2));
        } else if (i >= 100 && i < 130) {
            mTvResult.setVisibility(View.VISIBLE);
            average_state.setText(getString(R.string.hr_faster));
            analysis_result_state.setText(getString(R.string.heartrate_analysis1) + " " +
                    getString(R.string.hr_faster) + "\n" +
                    getString(R.string.heartrate_analysis2));
        } else {
            mTvResult.setVisibility(View.VISIBLE);
            average_state.setText(getString(R.string.hr_too_fast));
            analysis_result_state.setText(getString(R.string.heartrate_analysis1) + " " +
                    getString(R.string.hr_too_fast) + "\n" +
                    getString(R.string.heartrate_analysis2));
        }
        
    }
    
    private void initTopBar() {
        mCommonTopBar.setTitleColor(R.color.white);
        // The title colour gets a resource id, while the background gets a colour already resolved
        // from resources.
        mCommonTopBar.setBackgroundColor(getResources().getColor(R.color.color_0a2641));
        mCommonTopBar.setUpLeftImgOption(R.drawable.left_back,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        mCommonTopBar.setTitle(getString(R.string.measure_result));
        mCommonTopBar.setUpRightImgOneOption(R.drawable.share_red,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shares the root layout, so the whole result screen is what gets shared.
                        ShareUtils.share(HeartRateHistoryRecordResultActivity.this, root);
                    }
                });
    }
    
    
    /**
     * The "fragment" extra tells HeartRateFragmentActivity which period to show: 0 for day, 1 for
     * week, 2 for month. finish runs after the switch, so this screen closes on every click and is
     * not left in the back stack.
     */
    @Override
    @OnClick({R.id.radio_month, R.id.radio_week, R.id.radio_day})
    public void onClick(View view) {
        Intent intent = new Intent(HeartRateHistoryRecordResultActivity.this, HeartRateFragmentActivity.class);
        Bundle bundle = new Bundle();
        switch (view.getId()) {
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
        finish();
    }
    
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the injected view fields once the activity is being torn down.
        ButterKnife.reset(this);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    
}
