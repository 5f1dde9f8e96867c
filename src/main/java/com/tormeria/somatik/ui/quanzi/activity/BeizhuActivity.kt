/*
 * Shows the activity_beizhu layout with two actions: the back arrow finishes the activity and
 * returns to the caller, and the save button sends taps to the private save method.
 */
package com.tormeria.somatik.ui.quanzi.activity

import android.os.Bundle
import android.widget.ImageView

import com.tormeria.somatik.R
import com.tormeria.somatik.kotlin.activity.BaseActivity2

class BeizhuActivity : BaseActivity2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_beizhu)

        findViewById<ImageView>(R.id.back_arrow).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.save_button).setOnClickListener { save() }
    }

    private fun save() {

    }
}
