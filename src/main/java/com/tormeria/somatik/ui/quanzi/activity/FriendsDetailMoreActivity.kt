/*
 * Lets the user remove a friend from the JMessage friend list. onCreate takes the targetId extra,
 * defaults the app key to the logged-in user's, and asks JMessageClient for that user's info
 * asynchronously. The callback stores the info in mUserInfo only when responseCode is 0. The
 * delete button depends on this order: until the lookup succeeds, mUserInfo is null and a tap does
 * nothing.
 */
package com.tormeria.somatik.ui.quanzi.activity

import android.os.Bundle
import android.util.Log
import android.widget.TextView

import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.callback.GetUserInfoCallback
import cn.jpush.im.android.api.model.UserInfo
import cn.jpush.im.api.BasicCallback

import com.tormeria.somatik.R
import com.tormeria.somatik.kotlin.activity.BaseActivity2

class FriendsDetailMoreActivity : BaseActivity2()  {
    private var mTargetId: String? = null
    private var mTargetAppKey : String? = null

    /**
     * Public and written from the SDK callback, then read by the delete listener.
     */
    var mUserInfo: UserInfo? = null
    val TAG = FriendsDetailMoreActivity::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_friends_detail_more)

        // removeFromFriendList reports back through a BasicCallback, which logs one of two
        // messages depending on whether responseCode is 0.
        findViewById<TextView>(R.id.delete).setOnClickListener {
            mUserInfo?.run {
                mUserInfo!!.removeFromFriendList(object : BasicCallback() {
                    override fun gotResult(responseCode: Int, responseMessage: String) {
                        if (responseCode == 0) {
                            Log.i(TAG, "\u79fb\u51fa\u597d\u53cb\u5217\u8868\u6210\u529f")
                        } else {
                            Log.i(TAG, "\u79fb\u51fa\u597d\u53cb\u5217\u8868\u5931\u8d25")
                        }
                    }
                })
            }
        }

        mTargetId = intent.getStringExtra("targetId")

        if(null == mTargetAppKey) {
            //默认本应用AppKey
            var myInfo = JMessageClient.getMyInfo()
            mTargetAppKey = myInfo.appKey
        }

        JMessageClient.getUserInfo(mTargetId, mTargetAppKey, object : GetUserInfoCallback() {
            override fun gotResult(responseCode: Int, responseMessage: String?, info: UserInfo?) {
                if (responseCode == 0) {
                    mUserInfo = info

                    Log.i(TAG, "mUserInfo " + mUserInfo + "")
                }
            }
        })
    }
}
