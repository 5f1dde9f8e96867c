/*
 * Shows a list of captioned guide images for the device, with a tip, a title and a button that
 * hands the user off through AutoStartBiz.aotoStart. onCreate sets the layout, injects the views,
 * sizes a status bar strip, sets the texts, then fills mList through setData before building the
 * adapter and wiring listeners. The list content is picked by the first AutoStartBiz brand check
 * that matches. When no check matches, the list stays empty and only the tip and button are
 * visible.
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
 * @Description: 手机白名单
 */
public class AutoStartActivity extends Activity {

    /**
     * Package-private so the generated AutoStartActivity$$ViewInjector in the same package can
     * assign it; null before inject and after reset.
     */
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

    /**
     * Built once in onCreate over mList; nothing here changes the list later, so no change
     * notification is ever sent.
     */
    private ImageTextAdapter adapter;
    /**
     * Filled only by setData, and only before the adapter is created, so the adapter's first
     * layout already sees every entry.
     */
    private List<ImageTextModel> mList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before ButterKnife.inject, because the injector looks up the views in this
        // content and fails on a missing id.
        setContentView(R.layout.activity_autostart);
        ButterKnife.inject(this);

        // Full-screen mode is turned on before the status bar strip is sized, so the strip is what
        // keeps the content clear of the system bar.
        LeoSupport.fullScreen(AutoStartActivity.this, true);
        statusBar.setBackgroundColor(getResources().getColor(R.color.white));
        // The strip spans the width and takes the height Get.getStatusBarHeight returns, e.g. 72
        // px gives a 72 px white band at the top.
        LeoSupport.setParams(statusBar, ViewGroup.LayoutParams.MATCH_PARENT, Get.getStatusBarHeight(this));

        mTopBar.setTitle(getString(R.string.tip95));
        tvTip.setText(getString(R.string.tip122));
        btnGo.setText(getString(R.string.tip123));

        // Created before setData, which adds to it; calling setData first would throw a
        // NullPointerException.
        mList = new ArrayList<>();
        setData();
        adapter = new ImageTextAdapter(this, mList);
        RecyclerSupport.setLinearLayoutManager(this, mRecyclerView);
        mRecyclerView.setAdapter(adapter);

        initListener();
    }

    /**
     * Checks run in order and the first true one wins, so a device matching two checks gets only
     * the earlier set; branch sizes are 5, 3, 4, 5 and 4 entries, e.g. the isHuawei branch adds
     * three. Each entry pairs a localized caption with an image address, shown in list order.
     */
    private void setData() {
        //加载图片
        if (AutoStartBiz.isXiaomi()) {
            mList.add(new ImageTextModel(getString(R.string.tip103), "http://assets.example/installInfo/xiaomi-1.jpg"));
            mList.add(new ImageTextModel(getString(R.string.tip104), "http://assets.example/installInfo/xiaomi-2.jpg"));
            mList.add(new ImageTextModel(getString(R.string.tip105), "http://assets.example/installInfo/xiaomi-3.jpg"));
            mList.add(new ImageTextModel(getString(R.string.tip106), "http://assets.example/installInfo/xiaomi-4.jpg"));
            mList.add(new ImageTextModel(getString(R.string.tip107), "http://assets.example/installInfo/xiaomi-5.jpg"));
        } else if (AutoStartBiz.isHuawei()) {
            mList.add(new ImageTextModel(getString(R.string.tip108), "http://assets.example/installInfo/huawei-1.jpg"));
            mList.add(new ImageTextModel(getString(R.string.tip109), "http://assets.example/installInfo/huawei-2.jpg"));
            mList.add(new ImageTextModel(getString(R.string.tip110), "http://assets.example/installInfo/huawei-3.jpg"));
        } else if (AutoStartBiz.isOPPO()) {
            mList.add(new ImageTextModel(getString(R.string.tip112), "http://assets.example/installInfo/oppo-1.jpg"));
            mList.add(new ImageTextModel(getString(R.string.tip113), "http://assets.example/installInfo/oppo-2.jpg"));
            mList.add(new ImageTextModel(getString(R.string.tip114), "http://assets.example/installInfo/oppo-3.jpg"));
            mList.add(new ImageTextModel(getString(R.string.tip115), "http://assets.example/installInfo/oppo-4.jpg"));
        } else if (AutoStartBiz.isVIVO()) {
            mList.add(new ImageTextModel(getString(R.string.tip116), "http://assets.example/installInfo/vivo-1.jpg"));
            mList.add(new ImageTextModel(getString(R.string.tip117), "http://assets.example/installInfo/vivo-2.jpg"));
            mList.add(new ImageTextModel(getString(R.string.tip118), "http://assets.example/installInfo/vivo-3.jpg"));
            mList.add(new ImageTextModel(getString(R.string.tip119), "http://assets.example/installInfo/vivo-4.jpg"));
            mList.add(new ImageTextModel(getString(R.string.tip120), "http://assets.example/installInfo/vivo-5.jpg"));
        } else if (AutoStartBiz.isSamsung()) {
            mList.add(new ImageTextModel(getString(R.string.tip116), "http://assets.example/installInfo/samsung-1.jpg"));
            mList.add(new ImageTextModel(getString(R.string.tip116), "http://assets.example/installInfo/samsung-2.jpg"));
            mList.add(new ImageTextModel(getString(R.string.tip116), "http://assets.example/installInfo/samsung-3.jpg"));
            mList.add(new ImageTextModel(getString(R.string.tip116), "http://assets.example/installInfo/samsung-4.jpg"));

        }
    }

    /**
     * Called last in onCreate, after injection, since both listeners are set on injected views
     * that would still be null earlier.
     */
    protected void initListener() {
        mTopBar.setOnClickListener(new TopBar.OnBreakClickListener() {
            @Override
            public void OnBreakClick() {
                // Back on the top bar closes this screen; the menu callback is left empty, so a
                // menu click does nothing.
                finish();
            }

            @Override
            public void OnMenuClick() {

            }
        });

        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this activity to AutoStartBiz.aotoStart; the button has no other effect
                // here.
                AutoStartBiz.aotoStart(AutoStartActivity.this);
            }
        });

    }


}
