/*
 * Shows the activity_test layout on top of BaseActivity's shared setup, with no logic of its own.
 */
package com.tormeria.somatik;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tormeria.somatik.ui.BaseActivity;

public class TestActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }
}
