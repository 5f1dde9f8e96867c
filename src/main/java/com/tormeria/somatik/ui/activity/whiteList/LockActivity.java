/*
 * Shows a one-entry guide list in the same activity_autostart layout, with a button that calls
 * AutoStartBiz.gotoPowerSaving. onCreate sets the layout, injects views, sizes the status bar
 * strip, builds a list holding one fixed caption and image, then attaches the adapter and
 * listeners. Unlike its sibling screens it sets no title, tip or button text, so those keep
 * whatever the layout defines.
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

public class LockActivity extends Activity {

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
        // The layout shared with the other guide screens; it must hold all five ids that
        // LockActivity$$ViewInjector requires.
        setContentView(R.layout.activity_autostart);
        ButterKnife.inject(this);

        LeoSupport.fullScreen(LockActivity.this, true);
        statusBar.setBackgroundColor(getResources().getColor(R.color.white));
        LeoSupport.setParams(statusBar, ViewGroup.LayoutParams.MATCH_PARENT, Get.getStatusBarHeight(this));

        mList = new ArrayList<>();

        // The single entry's caption is a fixed string rather than a string resource, so it does
        // not change with the device language.
        mList.add(new ImageTextModel("1.找到\"安全中心\"并打开", "http://files.example/19e6db1825d8aee17be4/image_temp.png"));

        adapter = new ImageTextAdapter(this, mList);

        RecyclerSupport.setLinearLayoutManager(this, mRecyclerView);
        mRecyclerView.setAdapter(adapter);

        initListener();
    }

    protected void initListener() {
        // Back finishes the activity; the empty menu callback makes a menu click a no-op.
        mTopBar.setOnClickListener(new TopBar.OnBreakClickListener() {
            @Override
            public void OnBreakClick() {
                finish();
            }

            @Override
            public void OnMenuClick() {

            }
        });

        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same target as PowerSavingActivity's button, through
                // AutoStartBiz.gotoPowerSaving with this activity.
                AutoStartBiz.gotoPowerSaving(LockActivity.this);
            }
        });

    }


}
