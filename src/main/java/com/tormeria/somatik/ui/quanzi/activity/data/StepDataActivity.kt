/*
 * Shows step data in a vertical list. The list is fed by a fixed set of two CommonHealthData
 * entries that are built in code when the activity is created.
 */
package com.tormeria.somatik.ui.quanzi.activity.data

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tormeria.somatik.R
import com.tormeria.somatik.adapter.CommonDataAdapter
import com.tormeria.somatik.bean.CommonHealthData
import com.tormeria.somatik.kotlin.activity.BaseActivity2

class StepDataActivity : BaseActivity2() {
    /**
     * Timestamps are taken when the activity is constructed, one second and one minute before that
     * moment, so the times are always relative to when the screen was opened.
     */
    private val list = mutableListOf<CommonHealthData>(
        CommonHealthData(System.currentTimeMillis() - 1000, 90,0),
        CommonHealthData(System.currentTimeMillis() - 60*1000, 72,1)
    )
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_step_data)
        val commonDataAdapter = CommonDataAdapter(list)
        // A RecyclerView shows nothing until it has a layout manager, so one is set here along
        // with the adapter.
        findViewById<RecyclerView>(R.id.mRecyclerView).apply {
            layoutManager = LinearLayoutManager(this@StepDataActivity)
            adapter = commonDataAdapter
        }
    }
}
