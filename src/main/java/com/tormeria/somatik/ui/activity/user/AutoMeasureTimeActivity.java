/*
 * Lets the user pick an automatic measurement interval from a fixed, non-looping list of string
 * values. The picker first shows the value stored under "AUTO_MEASURE_TIME", or "60" if none is
 * stored. A listener keeps the selected index in position. Pressing the top bar's back image
 * returns the chosen string to the caller as the "auto_measure_time" extra with RESULT_OK. This
 * screen does not write the value to preferences itself.
 */
package com.tormeria.somatik.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.BaseActivity;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.ui.widge.pickerview.targetView.LoopListener;
import com.tormeria.somatik.ui.widge.pickerview.targetView.TargetView;
import com.tormeria.somatik.util.SPUtils;

import java.util.ArrayList;

/*
 * description:自动测量时间界面
 */
public class AutoMeasureTimeActivity extends BaseActivity {
    @InjectView(R.id.commonTopbar)
    CommonTopBar mCommonTopBar;
    @InjectView(R.id.target_view)
    TargetView mTargetView;
    /**
     * Index into datas of the current choice. It is set from the stored value and then replaced on
     * every picker selection.
     */
    private int position;
    private ArrayList<String> datas;
    /**
     * The options are strings, so the stored preference is matched by string equality, not
     * numerically.
     */
    private String[] times = {"5", "10", "15", "30", "60", "90", "120"};
    private String auto_measure_tiem;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_measure_time);
        ButterKnife.inject(this);
        init();
    }

    private void init() {
        initTopbar();
        initTargetView();
    }

    /**
     * 初始化标题栏
     */
    private void initTopbar() {
        mCommonTopBar.setUpLeftImgOption(R.drawable.arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Returns the entry at the last selected index, or at the preselected index if the
                // user never moved the picker.
                intent.putExtra("auto_measure_time", datas.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        mCommonTopBar.setTitle(getString(R.string.auto_measure));
    }

    /**
     * 初始化自动测量时间选择view
     */
    private void initTargetView() {
        // The list is cleared before it is filled, so calling this method again does not add the
        // options twice.
        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.clear();
        for (int i = 0; i < times.length; i++) {
            datas.add(times[i]);
        }

        mTargetView.setNotLoop();
        mTargetView.setList(datas);
        // Example: if nothing is stored, "60" is read and indexOf returns 4, so the picker opens
        // on the fifth entry.
        auto_measure_tiem = SPUtils.getString(this, "AUTO_MEASURE_TIME", "60");
        position = datas.indexOf(auto_measure_tiem);
        mTargetView.setCurrentItem(position);
        mTargetView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int index) {
                position = index;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the injected view fields after the base class has finished its own teardown.
        ButterKnife.reset(this);
    }
}
