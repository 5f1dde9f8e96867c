/*
 * Shows one blood pressure reading passed in through intent extras. The value appears in a number
 * font with a shrink-in animation, a marker sits on a colored scale, and a category with analysis
 * text is chosen by comparing both values to the BloodPress bounds. The top bar offers back and
 * sharing of the root layout. Tapping the day, week or month option opens
 * BloodpressureFragmentActivity with a fragment index and closes this screen, and onCreate must
 * inject views before the init steps because each of them uses injected fields.
 */
package com.tormeria.somatik.ui.activity.bloodpressure;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tormeria.somatik.R;
import com.tormeria.somatik.constant.BloodPress;
import com.tormeria.somatik.ui.BaseActivity;
import com.tormeria.somatik.ui.fragment.bloodpressurefragment.BloodpressureFragmentActivity;
import com.tormeria.somatik.ui.view.ProgressColorValueView;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.util.ShareUtils;

/**
 * 血压的详情界面
 */
public class BloodpressureMeasureResultActivity extends BaseActivity implements
        View.OnClickListener {
    @InjectView(R.id.mCommonTopBar)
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
    @InjectView(R.id.radio_day)
    TextView radio_day;
    @InjectView(R.id.radio_week)
    TextView radio_week;
    @InjectView(R.id.radio_month)
    TextView radio_month;
    @InjectView(R.id.tv_result)
    TextView mTvResult;
    @InjectView(R.id.radioGroup)
    RadioGroup mRadioGroup;
    /**
     * Intent extra keys for the upper and lower readings; both values default to 0 when the extra
     * is absent.
     */
    public static String OY_HEIGHT = "oy_height";
    public static String OY_LOW = "oy_low";
    private boolean mHigh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bloodpressure_measure_result);
        ButterKnife.inject(this);
        initTopBar();
        initText();
        initData();
        initAnimation(average_value);
        // 修改statusBar 的颜色
        initStatusBarColor(R.color.color_0a2641);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void initStatusBarColor(int color) {
        // setStatusBarColor exists only from Lollipop on, so older versions keep the default bar
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // Translucent status has to be cleared, otherwise the window ignores the status bar
            // color set below.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // 让contentView延伸到状态栏下面
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // 由窗口绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(color));
        }

    }

    private void initText() {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/number.ttf");
        average_value.setTypeface(typeface);
    }

    /**
     * 界面初始化动画
     */
    public void initAnimation(View view) {
        // Scales the view from 5 times its size down to normal around its center over 500 ms, so
        // the number appears to shrink into place.
        ScaleAnimation scaleAnimation = new ScaleAnimation(5, 1, 5, 1,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        view.startAnimation(scaleAnimation);
    }


    /**
     * Registers this activity as the click handler for the three period options, then renders the
     * reading.
     */
    private void initData() {
        radio_day.setOnClickListener(this);
        radio_week.setOnClickListener(this);
        radio_month.setOnClickListener(this);


        int high = getIntent().getIntExtra(OY_HEIGHT, 0);
        int low = getIntent().getIntExtra(OY_LOW, 0);
        // A lower value below 1, including a missing extra, shows only the upper value: high 130
        // with no low gives "130", while 130 and 85 give "130/85".
        if (low < 1) {
            average_value.setText(high + "");
        } else {
            average_value.setText(high + "/" + low);
        }
        // Each pair is a stop value and its color; with the maximum set to 210 the scale ends at
        // the last stop, and the four top labels match the four stops.
        progressColorValueView.setColors(new int[][]{{70, Color.parseColor("#EF746B")},
                {100, Color.parseColor("#FFB471")}, {150, Color.parseColor("#6ED249")},
                {210, Color.parseColor("#FFB471")}});
        progressColorValueView.setMaxValue(210);
        progressColorValueView.setBottomTriangleColor(Color.parseColor("#4FA1B4"));
        progressColorValueView.setBottomLineColor(Color.parseColor("#4FA1B4"));
        progressColorValueView.setTopStrings(new String[]{"70", "100", "150", "210"});
        // The marker follows only the upper value; the lower value plays no part in the scale.
        progressColorValueView.setMove(high);
        // The branches are tested in order. If both values are within their BloodPress ranges, the
        // normal text shows and mTvResult is hidden. Otherwise an upper value in range selects
        // low_blood_pressure_abnormal, a lower value in range selects
        // high_blood_pressure_abnormal, and neither in range selects blood_pressure_abnormal. With
        // no lower value, low is 0, so the result depends on whether 0 lies within lowMin..lowMax.
        if (high <= BloodPress.highMax && high >= BloodPress.highMin && low <= BloodPress.lowMax && low >= BloodPress.lowMin) {
            mTvResult.setVisibility(View.GONE);
            average_state.setText(getString(R.string.normal_blood_pressure_overestimate));
            analysis_result_state.setText(getString(R.string.blood_pressure_analysis1) + getString(R.string.normal_blood_pressure_overestimate) + "，" + getString(R.string.blood_pressure_analysis2));
        } else if (high <= BloodPress.highMax && high >= BloodPress.highMin) {
            mTvResult.setVisibility(View.VISIBLE);
            average_state.setText(getString(R.string.low_blood_pressure_abnormal));
            analysis_result_state.setText(getString(R.string.blood_pressure_analysis1) + getString(R.string.low_blood_pressure_abnormal) + "，" + getString(R.string.blood_pressure_analysis2));
        } else if (low <= BloodPress.lowMax && low >= BloodPress.lowMin) {
            mTvResult.setVisibility(View.VISIBLE);
            average_state.setText(getString(R.string.high_blood_pressure_abnormal));
            analysis_result_state.setText(getString(R.string.blood_pressure_analysis1) + getString(R.string.high_blood_pressure_abnormal) + "，" + getString(R.string.blood_pressure_analysis2));
        } else {
            mTvResult.setVisibility(View.VISIBLE);
            average_state.setText(getString(R.string.blood_pressure_abnormal));
            analysis_result_state.setText(getString(R.string.blood_pressure_analysis1) + getString(R.string.blood_pressure_abnormal) + "，" + getString(R.string.blood_pressure_analysis2));
        }

    }

    private void initTopBar() {
        mCommonTopBar.setTitle(getResources().getString(R.string.measure_result));
        mCommonTopBar.setTitleColor(R.color.white);
        mCommonTopBar.setBackgroundColor(getResources().getColor(R.color.color_0a2641));
        // The back icon only finishes, while the share icon passes the root layout to
        // ShareUtils.share.
        mCommonTopBar.setUpLeftImgOption(R.drawable.left_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCommonTopBar.setUpRightImgOneOption(R.drawable.share_red, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.share(BloodpressureMeasureResultActivity.this, root);
            }
        });

    }


    @Override
    public void onClick(View v) {
        // The intent is built for every click, but only the three period options add a fragment
        // index (0 day, 1 week, 2 month) and start it.
        Intent intent = new Intent(this, BloodpressureFragmentActivity.class);
        Bundle bundle = new Bundle();
        if (v == radio_day) {
            bundle.putInt("fragment", 0);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (v == radio_week) {
            bundle.putInt("fragment", 1);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (v == radio_month) {
            bundle.putInt("fragment", 2);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        // Runs for any click that reaches this handler, so this screen closes after the chosen
        // period view is launched.
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the superclass; this screen starts nothing for a result itself.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
