/*
 * Shows the group settings layout only; it is opened from the settings icon on the group detail
 * screen.
 */
package com.tormeria.somatik.ui.quanzi.activity

import android.os.Bundle
import com.tormeria.somatik.R
import com.tormeria.somatik.kotlin.activity.BaseActivity2

class GroupSettingActivity : BaseActivity2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_setting)
    }
}
