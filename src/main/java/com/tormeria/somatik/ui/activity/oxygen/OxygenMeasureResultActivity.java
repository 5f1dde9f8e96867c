/*
 * Displays the result of one blood-oxygen measurement, passed in as the "oxygen" int extra. After
 * injection, initText sorts the value into three bands (below 90, 90 to 93, and 94 and above) and
 * sets the label, color, analysis sentence and the visibility of mTvResult. initData places a
 * marker on a colored scale. The data block then zooms in, and the status bar takes the heart-rate
 * background color. The radio buttons open OxygenActivity on the day, week or month history
 * through the "flag" extra, and the top bar offers back and sharing of the result layout.
 */
package com.tormeria.somatik.ui.activity.oxygen;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.umeng.socialize.UMShareAPI;
import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.BaseActivity;
import com.tormeria.somatik.ui.view.ProgressColorValueView;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.util.ShareUtils;

public class OxygenMeasureResultActivity extends BaseActivity  {

    @InjectView(R.id.common_topbar)
    CommonTopBar commonTopbar;
    @InjectView(R.id.progressColorValueView)
    ProgressColorValueView progressColorValueView;
    @InjectView(R.id.analysis_result_state)
    TextView analysis_result_state;
    @InjectView(R.id.ll_oxygen_result)
    LinearLayout ll_oxygen_result;
    @InjectView(R.id.ll_oxygen_data)
    LinearLayout ll_oxygen_data;
    @InjectView(R.id.oxygen_result_data1)
    TextView oxygenResultData1;
    @InjectView(R.id.oxygen_result_data2)
    TextView oxygenResultData2;

    @InjectView(R.id.tv_result)
    TextView mTvResult;

    /**
     * These match the flag values OxygenActivity reads: 0 for day, 1 for week, and any other value
     * for month.
     */
    private static final int DAY = 0;
    private static final int WEEK = 1;
    private static final int MONTH = 2;
    /**
     * Saturation percentage from the intent. A missing extra gives 0, which falls into the lowest
     * band.
     */
    private int oxygen;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oxygen_result);
        ButterKnife.inject(this);

        Intent intent = getIntent();
        oxygen = intent.getIntExtra("oxygen", 0);
        initTopBar();
        initText();
        initData();
        initStatusBarColor(R.color.heart_rate_bg);
        // initText and initData both read oxygen, so it must be set before they run.
        initAnimation(ll_oxygen_data);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The annotation only silences lint; the runtime check below keeps these calls off devices
     * older than API 21.
     */
    @TargetApi(21)
    public void initStatusBarColor(int id) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            //需要设置这个flag清除才能生效
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // LAYOUT_FULLSCREEN lets content extend under the status bar, and LAYOUT_STABLE keeps
            // the insets steady while the bars change.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // setStatusBarColor only takes effect when the window draws the system bar
            // backgrounds.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(id));
        }
    }

    private void initTopBar() {
        commonTopbar.setTitle(this.getResources().getString(R.string.measure_result));
        commonTopbar.setTitleColor(R.color.white);
        commonTopbar.setBackgroundColor(getResources().getColor(R.color.color_0a2641));
        commonTopbar.setUpLeftImgOption(R.drawable.left_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        commonTopbar.setUpRightImgOneOption(R.drawable.share_red, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.share(OxygenMeasureResultActivity.this, ll_oxygen_result);
            }
        });
    }

    public void initAnimation(View view) {
        // Scales from twice the size down to normal around the view's center, because both pivots
        // are at 0.5 of its own size.
        ScaleAnimation scaleAnimation = new ScaleAnimation(2f, 1f, 2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        view.startAnimation(scaleAnimation);
    }

    private void initText() {
        // Examples: 89 gives red "very dangerous", 92 gives orange "dangerous", and 94 gives green
        // "normal" and hides mTvResult.
        if (oxygen < 90) {
            oxygenResultData1.setText(R.string.oxygen_very_dangerous);
            oxygenResultData1.setTextColor(Color.parseColor("#F24437"));
            analysis_result_state.setText(getString(R.string.oxygen_analysis1) + " " + getString(R.string.oxygen_very_dangerous));
            mTvResult.setVisibility(View.VISIBLE);
        } else if (oxygen < 94) {
            mTvResult.setVisibility(View.VISIBLE);
            oxygenResultData1.setText(R.string.oxygen_dangerous);
            oxygenResultData1.setTextColor(Color.parseColor("#FEAF71"));
            analysis_result_state.setText(getString(R.string.oxygen_analysis2) + " " + getString(R.string.oxygen_dangerous));

        } else {
            mTvResult.setVisibility(View.GONE);
            oxygenResultData1.setText(R.string.normal);
            oxygenResultData1.setTextColor(Color.parseColor("#7DCA4F"));
            analysis_result_state.setText(getString(R.string.oxygen_analysis3) + " " + getString(R.string.normal));
        }
        // For example, 96 is shown as "96%" in the digit font loaded just below.
        oxygenResultData2.setText(oxygen + "%");
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/number.ttf");
        oxygenResultData2.setTypeface(typeFace);
    }

    private void initData() {
        // Stops are {position, color} pairs on a 0 to 14 scale. With the offset of 86 used in
        // setMove, position p stands for saturation 86 + p, so 4 is 90, 8 is 94 and 14 is 100. The
        // colors are the same red, orange and green used by initText.
        progressColorValueView.setColors(new int[][]{{0, Color.parseColor("#F24437")}, {4, Color.parseColor("#F24437")}, {8, Color.parseColor("#FEAF71")}, {14, Color.parseColor("#7DCA4F")}});
        progressColorValueView.setMaxValue(14);
        progressColorValueView.setTextColor(Color.parseColor("#666666"));
        progressColorValueView.setBottomTriangleColor(Color.parseColor("#4FA1B4"));
        progressColorValueView.setBottomLineColor(Color.parseColor("#4FA1B4"));
        // 90%, 94% and 100% are the saturations that stops 4, 8 and 14 represent under the offset
        // of 86.
        progressColorValueView.setTopStrings(new String[]{getResources().getString(R.string.saturation), "90%", "94%", "100%",});
        // Shifts the reading onto the scale's range. For example, 97 gives 11, which lies between
        // stops 8 and 14 in the green band.
        progressColorValueView.setMove(oxygen - 86);
    }

    @Override
    @OnClick({R.id.radio_day, R.id.radio_week, R.id.radio_month})
    public void onClick(View view) {
        // Each choice starts a new OxygenActivity. This activity is not finished, so it stays
        // underneath.
        switch (view.getId()) {
            case R.id.radio_day:
                Intent intent_d = new Intent(OxygenMeasureResultActivity.this, OxygenActivity.class);
                intent_d.putExtra("flag", DAY);
                startActivity(intent_d);
                break;
            case R.id.radio_week:
                Intent intent_w = new Intent(OxygenMeasureResultActivity.this, OxygenActivity.class);
                intent_w.putExtra("flag", WEEK);
                startActivity(intent_w);
                break;
            case R.id.radio_month:
                Intent intent_m = new Intent(OxygenMeasureResultActivity.this, OxygenActivity.class);
                intent_m.putExtra("flag", MONTH);
                startActivity(intent_m);
                break;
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
        // Each result goes to the base class first and then to UMShareAPI.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
