package com.tormeria.somatik.ui.activity.daka

import android.os.Bundle
import android.widget.TextView
import com.tormeria.somatik.R
import com.tormeria.somatik.kotlin.activity.BaseActivity2
import com.tormeria.somatik.view.CommonTitleLayout2

/**
 * Shown after a check-in is signed: the item's name (extra "name") and that it is signed today.
 */
class DakaDetailActivity : BaseActivity2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor(R.color.color_24c5a3)
        setContentView(R.layout.activity_daka_detail)
        findViewById<CommonTitleLayout2>(R.id.mTitle).setTitle(getString(R.string.jiankangdaka))
        findViewById<TextView>(R.id.daka_name).text = intent.getStringExtra("name")
        findViewById<TextView>(R.id.daka_state).text = getString(R.string.daka_signed_today)
    }
}
