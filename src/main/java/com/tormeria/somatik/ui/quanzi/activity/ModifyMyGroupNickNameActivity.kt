/*
 * Shows the screen for editing the user's own nickname in the group: the back arrow finishes it
 * and the save button calls save(). It is launched with plain startActivity from group detail, so
 * nothing is returned as a result.
 */
package com.tormeria.somatik.ui.quanzi.activity

import android.os.Bundle
import android.widget.ImageView
import com.tormeria.somatik.R
import com.tormeria.somatik.kotlin.activity.BaseActivity2

class ModifyMyGroupNickNameActivity : BaseActivity2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_my_group_nickname)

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
