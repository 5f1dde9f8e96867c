/*
 * Shows the screen for editing the group name: the back arrow closes it with finish() and the save
 * button calls save(). It is started with plain startActivity, so no result goes back to the group
 * detail screen.
 */
package com.tormeria.somatik.ui.quanzi.activity

import android.os.Bundle
import android.widget.ImageView
import com.tormeria.somatik.R
import com.tormeria.somatik.kotlin.activity.BaseActivity2

class ModifyGroupNameActivity : BaseActivity2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_group_name)

        findViewById<ImageView>(R.id.back_arrow).setOnClickListener {
            finish()
        }

        findViewById<ImageView>(R.id.save_button).setOnClickListener {
            save()
        }
    }

    private fun save() {

    }
}
