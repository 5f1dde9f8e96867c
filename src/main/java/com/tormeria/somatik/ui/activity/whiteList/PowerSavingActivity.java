/*
 * Shows a per-device list of captioned guide images plus a tip and a button that calls
 * AutoStartBiz.gotoPowerSaving. It reuses the activity_autostart layout and the same onCreate
 * order as AutoStartActivity: layout, injection, status bar strip, texts, setData into mList, then
 * adapter and listeners. Titles and tips differ, and the image set is chosen by the first
 * AutoStartBiz brand check that matches. If none matches, the list is empty.
 */
package com.tormeria.somatik.ui.activity.whiteList;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tormeria.somatik.Biz.AutoStartBiz;
import com.tormeria.somatik.R;
import com.tormeria.somatik.adapter.ImageTextAdapter;
import com.tormeria.somatik.model.ImageTextModel;
import com.tormeria.somatik.ui.widge.TopBar;
import com.tormeria.somatik.util.Get;
import com.tormeria.somatik.util.LeoSupport;
import com.tormeria.somatik.util.RecyclerSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 省电策略
 */
public class PowerSavingActivity extends Activity {

    @InjectView(R.id.statusBar)
    View statusBar;
    @InjectView(R.id.mTopBar)
    TopBar mTopBar;
    @InjectView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @InjectView(R.id.tv_tip)
    TextView tvTip;
    @InjectView(R.id.btn_go)
    Button btnGo;

    private ImageTextAdapter adapter;
    private List<ImageTextModel> mList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout as AutoStartActivity, so PowerSavingActivity$$ViewInjector finds the same
        // five ids; it must be set before inject.
        setContentView(R.layout.activity_autostart);
        ButterKnife.inject(this);

        LeoSupport.fullScreen(PowerSavingActivity.this, true);
        statusBar.setBackgroundColor(getResources().getColor(R.color.white));
        // Full width and the reported status bar height, giving a white band that fills the area
        // left by full-screen mode.
        LeoSupport.setParams(statusBar, ViewGroup.LayoutParams.MATCH_PARENT, Get.getStatusBarHeight(this));

        mTopBar.setTitle(getString(R.string.tip121));
        tvTip.setText(getString(R.string.tip124));
        // Reuses tip123 for the button text, the same string AutoStartActivity uses for its
        // button.
        btnGo.setText(getString(R.string.tip123));

        // Must exist before setData adds to it and before the adapter is built over it.
        mList = new ArrayList<>();
        setData();
        adapter = new ImageTextAdapter(this, mList);

        RecyclerSupport.setLinearLayoutManager(this, mRecyclerView);
        mRecyclerView.setAdapter(adapter);

        initListener();

    }

    /**
     * First true check wins; the branches add 5, 5, 4 and 4 entries in order, e.g. the isOPPO
     * branch adds four. There is no isSamsung branch here, so a device matched only by that check
     * gets an empty list. Each entry pairs a localized caption with an image address, in display
     * order.
     */
    private void setData() {
        //小米
        if (AutoStartBiz.isXiaomi()) {
            mList.add(new ImageTextModel(getString(R.string.tip125), "http://assets.example/powerSaving/xiaomi-1.jpg"));
            mList.add(new ImageTextModel(getString(R.string.tip126), "http://assets.example/powerSaving/xiaomi-2.jpg"));
            mList.add(new ImageTextModel(getString(R.string.tip127), "http://assets.example/powerSaving/xiaomi-3.jpg"));
            mList.add(new ImageTextModel(getString(R.string.tip128), "http://assets.example/powerSaving/xiaomi-4.jpg"));
            mList.add(new ImageTextModel(getString(R.string.tip129), "http://assets.example/powerSaving/xiaomi-5.jpg"));

            //华为
        } else if (AutoStartBiz.isHuawei()) {
            mList.add(new ImageTextModel(getString(R.string.tip130), "http://assets.example/powerSaving/huawei-1.jpg"));
            mList.add(new ImageTextModel(getString(R.string.tip131), "http://assets.example/powerSaving/huawei-2.jpg"));
            mList.add(new ImageTextModel(getString(R.string.tip132), "http://assets.example/powerSaving/huawei-3.jpg"));
            mList.add(new ImageTextModel(getString(R.string.tip133), "http://assets.example/powerSaving/huawei-4.jpg"));
            mList.add(new ImageTextModel(getString(R.string.tip134), "http://assets.example/powerSaving/huawei-5.jpg"));
            //oppo
        } else if (AutoStartBiz.isOPPO()) {
            mList.add(new ImageTextModel(getString(R.string.tip135), "http://assets.example/powerSaving/oppo-1.jpg"));
            mList.add(new ImageTextModel(getString(R.string.tip136), "http://assets.example/powerSaving/oppo-2.jpg"));
            mList.add(new ImageTextModel(getString(R.string.tip137), "http://assets.example/powerSaving/oppo-3.jpg"));
            mList.add(new ImageTextModel(getString(R.string.tip138), "http://assets.example/powerSaving/oppo-4.jpg"));
            //vivo
        } else if (AutoStartBiz.isVIVO()) {
            mList.add(new ImageTextModel(getString(R.string.tip139), "http://assets.example/powerSaving/vivo-1.jpg"));
            mList.add(new ImageTextModel(getString(R.string.tip140), "http://assets.example/powerSaving/vivo-2.jpg"));
            mList.add(new ImageTextModel(getString(R.string.tip141), "http://assets.example/powerSaving/vivo-3.jpg"));
            mList.add(new ImageTextModel(getString(R.string.tip142), "http://assets.example/powerSaving/vivo-4.jpg"));
        }

    }

    /**
     * Runs last in onCreate because both listeners go on injected views that are null until
     * ButterKnife.inject.
     */
    protected void initListener() {
        mTopBar.setOnClickListener(new TopBar.OnBreakClickListener() {
            @Override
            public void OnBreakClick() {
                // Back closes the screen; a menu click reaches the empty callback and does
                // nothing.
                finish();
            }

            @Override
            public void OnMenuClick() {

            }
        });

        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this activity as context to AutoStartBiz.gotoPowerSaving, the same call
                // LockActivity's button makes.
                AutoStartBiz.gotoPowerSaving(PowerSavingActivity.this);
            }
        });

    }


}
