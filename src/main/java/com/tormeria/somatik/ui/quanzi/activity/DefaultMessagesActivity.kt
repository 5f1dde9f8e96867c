package com.tormeria.somatik.ui.quanzi.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.tormeria.somatik.R
import com.tormeria.somatik.kotlin.activity.BaseActivity2

/**
 * The conversation with a friend (extras "targetId": the friend's IM user name, "userID").
 */
class DefaultMessagesActivity : BaseActivity2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_default_messages)
        findViewById<TextView>(R.id.target_name).text = intent.getStringExtra("targetId")
        findViewById<ImageView>(R.id.back_arrow).setOnClickListener { finish() }
    }
}
