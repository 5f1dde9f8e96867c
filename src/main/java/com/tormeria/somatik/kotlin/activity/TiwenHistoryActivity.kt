/*
 * Shows the stored body-temperature records, newest first, in a scrolling list. onCreate loads
 * every BodyTempBean row from LitePal ordered by timeInMillis descending and hides the empty-state
 * layout only when rows exist. It then passes the rows to the adapter on a vertical RecyclerView
 * and labels the unit from the saved "sheshidu" preference.
 */
package com.tormeria.somatik.kotlin.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tormeria.somatik.R
import com.tormeria.somatik.adapter.TiwenHistoryAdapter
import com.tormeria.somatik.bean.BodyTempBean
import com.tormeria.somatik.util.SPUtils
import com.tormeria.somatik.view.CommonTitleLayout2

import org.litepal.LitePal

class TiwenHistoryActivity : BaseActivity2(){

    /**
     * Set once in onCreate.
     */
    private var mAdapter: TiwenHistoryAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tiwen_history)
        setStatusBarColor(R.color.tiwen_top_yellow)
        findViewById<CommonTitleLayout2>(R.id.mTitle).setTitle(getString(R.string.lianxutiwen_tiwenlishijilu))

        // 取出数据
        val mLists = LitePal.order("timeInMillis desc").find(BodyTempBean::class.java)
        // 是否显示数据
        if (mLists.isNotEmpty()){
            // The placeholder is hidden only here, so with zero rows it keeps the visibility set
            // in the layout.
            val isNoData = findViewById<LinearLayout>(R.id.is_no_data)
            isNoData.visibility = View.GONE
        }

        // The adapter gets the list even when it is empty.
        mAdapter = TiwenHistoryAdapter(R.layout.item_tiwen_history, mLists)
        // 添加列表
        val mLayoutManager = LinearLayoutManager(this@TiwenHistoryActivity)
        val mRecyclerView = findViewById<RecyclerView>(R.id.mRecyclerView)
        mRecyclerView.adapter = mAdapter
        mRecyclerView.layoutManager = mLayoutManager

        // 摄氏度单位
        if (SPUtils.getBoolean(this@TiwenHistoryActivity, "sheshidu", true)){
            // The preference defaults to true, so a value that was never saved selects this label.
            val tvUnit = findViewById<TextView>(R.id.tiwen_unit)
            tvUnit.text = getString(R.string.lianxutiwen_tiwen)
        } else {
            val tvUnit = findViewById<TextView>(R.id.tiwen_unit)
            tvUnit.text = getString(R.string.tiwen_huashidu)
        }

    }

}
