/*
 * Hosts a bare test screen that, after the base activity's setup, only inflates the test_lottie
 * layout, adding no state or listeners.
 */
package com.tormeria.somatik.ui.activity.ecg;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.BaseActivity;

public class TestLottie extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_lottie);
    }
}
