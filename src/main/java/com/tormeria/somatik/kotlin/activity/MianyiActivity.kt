/*
 * Shows the immunity charts behind three radio tabs. Each tab moves the nav host to the day, week
 * or month destination of its graph. The status bar is tinted purple.
 */
package com.tormeria.somatik.kotlin.activity

import android.os.Bundle
import android.widget.RadioButton
import androidx.navigation.findNavController
import com.tormeria.somatik.R

/**
 * The immunity charts: day, week and month tabs over the nav_mianyi graph, as NewTiwenActivity
 * shows the temperature ones.
 */
class MianyiActivity : BaseActivity2() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mianyi)
        setStatusBarColor(R.color.mianyi_top_purple)
        // Day starts checked, so one tab is marked before any tap; after that, each click
        // navigates the nav host on its own.
        findViewById<RadioButton>(R.id.mianyi_day).isChecked = true
        findViewById<RadioButton>(R.id.mianyi_day).setOnClickListener {
            findNavController(R.id.nav_host_fragment).navigate(R.id.mianyiDay)
        }
        findViewById<RadioButton>(R.id.mianyi_week).setOnClickListener {
            findNavController(R.id.nav_host_fragment).navigate(R.id.mianyiWeek)
        }
        findViewById<RadioButton>(R.id.mianyi_month).setOnClickListener {
            findNavController(R.id.nav_host_fragment).navigate(R.id.mianyiMonth)
        }
    }
}
