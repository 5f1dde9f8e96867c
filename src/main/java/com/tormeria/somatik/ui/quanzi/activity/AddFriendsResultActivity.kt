/*
 * Shows the add-friend result layout, and its back arrow only finishes the activity, returning to
 * whichever screen started it.
 */
package com.tormeria.somatik.ui.quanzi.activity

import android.os.Bundle
import android.widget.ImageView

import com.tormeria.somatik.R
import com.tormeria.somatik.kotlin.activity.BaseActivity2

class AddFriendsResultActivity : BaseActivity2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_friends_result)

        findViewById<ImageView>(R.id.back_arrow).setOnClickListener { finish() }
    }
}
