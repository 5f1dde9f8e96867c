/*
 * Base activity that fixes the order of screen setup. onCreate locks portrait orientation, sets
 * the layout from setLayout and stores itself in context and activity. It then calls initData,
 * initViews, loadData and initListener in that order. hasFront tracks whether the screen is
 * between onResume and onPause.
 */
package com.tormeria.somatik.ui.activity.device;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import com.tormeria.somatik.util.LogUtil;

/**
 * Description: 基类acivity
 */
public abstract class BaseLeoActivity extends Activity {
    public Context context;
    public Activity activity;
    public boolean isLoading = false;
    public boolean hasFront = false;

    protected abstract void initData();

    protected abstract int setLayout();

    protected abstract void initViews(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before content is set, so this call
        // comes before setContentView; content transitions exist from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            requestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }
        super.onCreate(savedInstanceState);
        LogUtil.e("=======================>" + this.getClass().getName());

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(setLayout());
        context = this;
        activity = this;
        // Data is prepared before views are built, and listeners come last, after loadData.
        // Subclasses override the two empty hooks only when they need them.
        initData();
        initViews(savedInstanceState);
        loadData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        hasFront = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        hasFront = false;
    }

    /**
     * 加载数据
     */
    protected void loadData() {
    }


    /**
     * 初始化监听
     */
    protected void initListener() {
    }

}
