/*
 * Shows the activity_friends_authority layout, which the friend detail screen's
 * item_pengyouquanxian row opens, and registers no handlers of its own.
 */
package com.tormeria.somatik.ui.quanzi.activity

import android.os.Bundle

import com.tormeria.somatik.R
import com.tormeria.somatik.kotlin.activity.BaseActivity2

class FriendsAuthorityActivity : BaseActivity2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_friends_authority)
    }
}
