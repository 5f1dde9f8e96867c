/*
 * Opens the body temperature data screen by inflating its layout. No data or listeners are set up
 * here.
 */
package com.tormeria.somatik.ui.quanzi.activity.data

import android.os.Bundle
import com.tormeria.somatik.R
import com.tormeria.somatik.kotlin.activity.BaseActivity2

class BodyTempDataActivity : BaseActivity2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_body_temp_data)
    }
}
