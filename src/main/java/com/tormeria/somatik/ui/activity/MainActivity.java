package com.tormeria.somatik.ui.activity;

import android.os.Bundle;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.BaseActivity;

/**
 * The main screen that a login opens.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
