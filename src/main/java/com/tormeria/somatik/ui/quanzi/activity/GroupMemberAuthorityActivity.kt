/*
 * Shows the group member authority layout, and the back arrow closes it with finish(), returning
 * to the screen that started it, such as the group detail screen.
 */
package com.tormeria.somatik.ui.quanzi.activity

import android.os.Bundle
import android.widget.ImageView
import com.tormeria.somatik.R
import com.tormeria.somatik.kotlin.activity.BaseActivity2

class GroupMemberAuthorityActivity : BaseActivity2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_member_authority)

        findViewById<ImageView>(R.id.back_arrow).setOnClickListener {
            finish()
        }
    }
}
