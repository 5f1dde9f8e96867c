/*
 * Shows one fatigue reading taken from the intent and offers the chart tabs. onCreate inflates the
 * blood-pressure result layout, binds its views and sets up the top bar, where back finishes and
 * share passes root. initData then fills in the value, the coloured scale and the verdict texts.
 * The day, week and month labels go through onClick to FatigueFragmentActivity, which also closes
 * this screen.
 */
package com.tormeria.somatik.ui.activity.fatigue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormeria.somatik.R;
import com.tormeria.somatik.bean.FatigueBean;
import com.tormeria.somatik.ui.BaseActivity;
import com.tormeria.somatik.ui.fragment.fatiguefragment.FatigueFragmentActivity;
import com.tormeria.somatik.ui.view.ProgressColorValueView;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.util.ShareUtils;

/**
 * The result of one fatigue reading (the FatigueBean under its class name): the value on the
 * 0..120 fatigue scale with its verdict (up to 30 not tired, under 80 mild, else rest), and the
 * day / week / month charts.
 */
public class FatigueMeasureResultActivity extends BaseActivity {

    /**
     * The whole screen, passed to ShareUtils.share as the view to share.
     */
    private RelativeLayout root;
    private TextView average_state;
    private TextView average_value;
    private TextView analysis_result_state;
    private TextView radio_day;
    private TextView radio_week;
    private TextView radio_month;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared with the blood-pressure result; only the ids looked up below are
        // used here.
        setContentView(R.layout.activity_bloodpressure_measure_result);
        root = findViewById(R.id.root);
        average_state = findViewById(R.id.average_state);
        average_value = findViewById(R.id.average_value);
        analysis_result_state = findViewById(R.id.analysis_result_state);
        radio_day = findViewById(R.id.radio_day);
        radio_week = findViewById(R.id.radio_week);
        radio_month = findViewById(R.id.radio_month);
        initTopBar();
        initData();
    }

    private void initTopBar() {
        CommonTopBar topBar = findViewById(R.id.mCommonTopBar);
        topBar.setTitle(getString(R.string.measure_result));
        topBar.setTitleColor(R.color.white);
        topBar.setBackgroundColor(getResources().getColor(R.color.color_0a2641));
        topBar.setUpLeftImgOption(R.drawable.left_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topBar.setUpRightImgOneOption(R.drawable.share_red, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.share(FatigueMeasureResultActivity.this, root);
            }
        });
    }

    private void initData() {
        radio_day.setOnClickListener(this);
        radio_week.setOnClickListener(this);
        radio_month.setOnClickListener(this);
        FatigueBean bean = (FatigueBean) getIntent().getSerializableExtra(FatigueBean.class.getName());
        // A missing bean shows 0, which falls in the not-tired band and hides tv_result.
        int value = bean == null ? 0 : bean.getTiredValue();
        average_value.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/number.ttf"));
        average_value.setText(String.valueOf(value));
        ProgressColorValueView progressColorValueView = findViewById(R.id.progressColorValueView);
        // Pairs of a scale value and a colour, with matching labels passed to setTopStrings; the
        // last value equals the maximum of 120 set next.
        progressColorValueView.setColors(new int[][]{{30, Color.parseColor("#FFAD6C")},
                {50, Color.parseColor("#83C84B")}, {120, Color.parseColor("#F0786A")}});
        progressColorValueView.setMaxValue(120);
        progressColorValueView.setBottomTriangleColor(Color.parseColor("#FFAD6C"));
        progressColorValueView.setBottomLineColor(Color.parseColor("#FFAD6C"));
        progressColorValueView.setTopStrings(new String[]{"30", "50", "120"});
        progressColorValueView.setMove(value);
        // The band edges are: up to 30 not tired, 31 to 79 mild, 80 and above rest. For example,
        // 65 gives mild_tired. These edges differ from the scale's colour value at 50.
        int state = value <= 30 ? R.string.no_tired : value < 80 ? R.string.mild_tired : R.string.need_rest;
        average_state.setText(state);
        // The extra result text is shown only for readings above 30.
        findViewById(R.id.tv_result).setVisibility(value <= 30 ? View.GONE : View.VISIBLE);
        analysis_result_state.setText(getString(R.string.fatigue_analysis) + getString(state));
    }

    @Override
    public void onClick(View v) {
        // "fragment" selects the chart tab: 0 day, 1 week, 2 month.
        Intent intent = new Intent(this, FatigueFragmentActivity.class);
        // Any view other than the day or week label maps to MONTH; this handler is registered only
        // on the three labels.
        intent.putExtra("fragment", v == radio_day ? FatigueActivity.DAY : v == radio_week ? FatigueActivity.WEEK : FatigueActivity.MONTH);
        startActivity(intent);
        // Finishing here means that going back from the charts does not return to this screen.
        finish();
    }
}
