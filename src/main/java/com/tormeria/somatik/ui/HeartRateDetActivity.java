/*
 * Heart-rate detail screen that shows a day, week or month fragment inside the frame view, chosen
 * by three tab text views. init reads the metric from the YE extra and the starting tab from
 * YE_FRAGMENT. It builds the three fragments only when the metric is YE_HR, then shows the
 * starting fragment and highlights its tab. Tab clicks then move the highlight with setSelect and
 * swap the frame's fragment with setFragmentView. Activity results are passed on to UMShareAPI,
 * and the injected views are released in onDestroy.
 */
package com.tormeria.somatik.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.utils.Log;
import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.fragment.heartratefragment.HeartRateDayFragment;
import com.tormeria.somatik.ui.fragment.heartratefragment.HeartRateMonthFragment;
import com.tormeria.somatik.ui.fragment.heartratefragment.HeartRateWeekFragment;

public class HeartRateDetActivity extends FragmentActivity {
    private static final String TAG = "HrBpOActivity";
    /**
     * Values compared against the YE extra in init; only YE_HR leads to fragments being created.
     */
    public static final String YE_BP = "BP";
    public static final String YE_BO = "BO";
    public static final String YE_TIRED = "tired";
    public static final String YE_HR = "HR";

    public static final String YE_FRAGMENT = "fragment";
    @InjectView(R.id.day)
    TextView ri;
    @InjectView(R.id.week)
    TextView zhou;
    @InjectView(R.id.month)
    TextView yue;
    @InjectView(R.id.heart_rate_title)
    TextView title;
    private boolean FLAG_ONCLICK = false;
    private View mRootView;
    /**
     * Tab views in index order day, week, month, matching YE_FRAGMENT values 0 to 2 and the
     * indices passed to setSelect.
     */
    private TextView[] textViews;
    private View.OnClickListener listener;
    @InjectView(R.id.frame)
    FrameLayout frameLayout;
    private Fragment fragment_day, fragment_week, fragment_month;
    private View view;
    public static String JUMP_TYPE = "jumpType";
    private int type;
    private int ye_fragment;
    public static String YE = "YE";
    private Intent backIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.heartreatedet_activity_layout);
        ButterKnife.inject(this);
        mRootView = getWindow().getDecorView().getRootView();
        init();
    }

    private void init() {
        listener = getOnClickListener();
        // Built before any setSelect call, since setSelect indexes this array.
        textViews = new TextView[]{ri, zhou, yue};
        ri.setOnClickListener(listener);
        zhou.setOnClickListener(listener);
        yue.setOnClickListener(listener);
        Bundle bundle = getIntent().getExtras();
        // The extras bundle and its YE string must both be present: the bundle is used directly,
        // and the switch on s dereferences the string.
        String s = bundle.getString(YE);
        type = bundle.getInt(JUMP_TYPE);
        // Defaults to 0, the day tab, when the extra is absent. A value of 3 shows no fragment,
        // and setSelect(3) then leaves every tab unselected.
        ye_fragment = bundle.getInt(YE_FRAGMENT, 0);
        backIntent = new Intent();
        switch (s) {
            case YE_BO:
                break;
            case YE_BP:
                break;
            case YE_HR:
                fragment_day = new HeartRateDayFragment();
                fragment_week = new HeartRateWeekFragment();
                fragment_month = new HeartRateMonthFragment();
                break;
        }
        // For BO or BP the fragments stay null, so setFragmentView returns without changing the
        // frame, yet the chosen tab is still highlighted.
        switch (ye_fragment) {
            case 0:
                setFragmentView(fragment_day);
                break;
            case 1:
                setFragmentView(fragment_week);
                break;
            case 2:
                setFragmentView(fragment_month);
                break;
            case 3:
                break;
        }

        setSelect(ye_fragment);
    }

    public View.OnClickListener getOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tab both moves the highlight and replaces the frame content; for example,
                // tapping week calls setSelect(1) and then shows fragment_week.
                switch (view.getId()) {
                    case R.id.day:
                        setSelect(0);
                        setFragmentView(fragment_day);
                        break;
                    case R.id.week:
                        setSelect(1);
                        setFragmentView(fragment_week);
                        break;
                    case R.id.month:
                        setSelect(2);
                        setFragmentView(fragment_month);
                        break;
                }
            }
        };
    }

    /**
     * Replaces whatever fragment is in the frame with the given one, reusing the same instance
     * each time a tab is revisited. A null fragment means none were built and leaves the frame
     * untouched.
     */
    private void setFragmentView(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        if (fragment == null) return;
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.frame, fragment);
        ft.commit();

    }

    //点击效果
    private void setSelect(int i) {
        for (int j = 0; j < 3; j++) {
            textViews[j].setSelected(false);
        }
        // Index 3 or above leaves every tab unselected.
        if (i >= 3) return;
        textViews[i].setSelected(true);
        FLAG_ONCLICK = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to UMShareAPI so flows it started can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        Log.d("result", "onActivityResult");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.ecg_back_imageview})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ecg_back_imageview:
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the injected view fields through the injector's reset.
        ButterKnife.reset(this);
    }
}
