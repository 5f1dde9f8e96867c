/*
 * Shows one friend's details, chosen from a shared list by the position extra, and links to
 * related screens. onCreate first wires the click targets. It then resolves the app key, reads the
 * intent extras and looks the friend up in AppApplication.mFriendInfoList. If the friend is found,
 * it stores them in the InfoModel singleton and fills the views through updateUI. The more button
 * and the send-message row read state that this lookup sets.
 */
package com.tormeria.somatik.ui.quanzi.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.model.UserInfo

import com.tormeria.somatik.AppApplication
import com.tormeria.somatik.R
import com.tormeria.somatik.kotlin.activity.BaseActivity2
import com.tormeria.somatik.ui.quanzi.model.InfoModel

class FriendInfoActivity() : BaseActivity2() {
    private val TAG = FriendInfoActivity::class.java.simpleName

    /**
     * Set by updateUI from the friend's UserInfo and sent as the userID extra, it stays 0 when no
     * friend is found.
     */
    private var userID: Long = 0

    private var mTargetId: String? = null

    private var mTargetAppKey: String? = null

    private var mFromGroup: Boolean = false

    private var mIsGetAvatar: Boolean = false
    private var mIsFromSearch: Boolean = false
    private var mIsFromContact: Boolean = false
    private var mIsAddFriend: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_friends_detail)

        // Passes the userName stored in InfoModel later in onCreate, so that
        // FriendsDetailMoreActivity can fetch the same user by that id.
        findViewById<ImageView>(R.id.more).setOnClickListener {
            val intent = Intent(this, FriendsDetailMoreActivity::class.java)
            intent.putExtra("targetId", InfoModel.getInstance().friendInfo.userName)
            startActivity(intent)
        }

        findViewById<RelativeLayout>(R.id.item_beizhu).setOnClickListener {
            startActivity(Intent(this, BeizhuActivity::class.java))
        }

        findViewById<RelativeLayout>(R.id.item_pengyouquanxian).setOnClickListener {
            startActivity(Intent(this, FriendsAuthorityActivity::class.java))
        }

        findViewById<RelativeLayout>(R.id.item_jianikangshuju).setOnClickListener {
            startActivity(Intent(this, HealthDataActivity::class.java))
        }

        findViewById<RelativeLayout>(R.id.item_dingwei).setOnClickListener {
            startActivity(Intent(this, BeizhuActivity::class.java))
        }

        // userID and mTargetId are read when the row is clicked, after updateUI has run, not when
        // the listener is registered.
        findViewById<LinearLayout>(R.id.send_message).setOnClickListener {
            val intent = Intent(this, DefaultMessagesActivity::class.java)
            intent.putExtra("userID", userID)
            intent.putExtra("targetId", mTargetId)
            startActivity(intent)
        }

        findViewById<Switch>(R.id.switch_xingbiao).setOnCheckedChangeListener { compoundButton, b ->

        }

        if (null == mTargetAppKey) {
            //默认本应用AppKey
            val myInfo = JMessageClient.getMyInfo()
            mTargetAppKey = myInfo.appKey
        }
        Log.i(TAG, "mTargetAppKey " + mTargetAppKey)
        mIsFromContact = intent.getBooleanExtra("fromContact", false)
        mIsFromSearch = intent.getBooleanExtra("fromSearch", false)
        mIsAddFriend = intent.getBooleanExtra("addFriend", false)
        mFromGroup = intent.getBooleanExtra("group_grid", false)
        // Defaults to 0, so a launch without the extra shows the first entry of the shared list.
        var position = intent.getIntExtra("position", 0)

        var friendInfo = AppApplication.mFriendInfoList.get(position)

        // Skipped when the entry is null, which leaves mTargetId null and the text views as the
        // layout sets them.
        friendInfo?.run {
            Log.i(TAG, friendInfo.toString())
            mTargetId = friendInfo.userName
            InfoModel.getInstance().friendInfo = friendInfo
            Log.i(TAG, "targetId " + mTargetId)
            updateUI(friendInfo)
        }

    }

    /**
     * Copies the id into userID for the message intent and writes the name, the nickname and an
     * "ID:" label, so a userID of 42 shows as "ID:42".
     */
    private fun updateUI(userInfo: UserInfo) {
        userID = userInfo.userID
        var userName = userInfo.userName
        var nickname = userInfo.nickname

        findViewById<TextView>(R.id.name).text = userName
        findViewById<TextView>(R.id.id).text = "ID:$userID"
        findViewById<TextView>(R.id.nick_name).text = nickname

    }
}
