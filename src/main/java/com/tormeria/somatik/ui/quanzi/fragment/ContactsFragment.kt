/*
 * Shows the user's friend list in a RecyclerView with a letter side bar for jumping, and handles
 * friend-related notifications. onViewCreated wires the header buttons, then initData starts two
 * friend-list requests and seeds the shared contacts list with sample English contacts, and
 * initView builds the adapter over that same list. A successful JMessage friend-list result
 * replaces the contents of contacts and refreshes the adapter, while the HTTP friend-list result
 * is only logged. onEvent records incoming invites in AppApplication.forAddFriend and raises a
 * cached new-friend counter.
 */
package com.tormeria.somatik.ui.quanzi.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jpush.im.android.api.ContactManager
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.callback.GetUserInfoCallback
import cn.jpush.im.android.api.callback.GetUserInfoListCallback
import cn.jpush.im.android.api.event.ContactNotifyEvent
import cn.jpush.im.android.api.model.UserInfo

import com.tormeria.somatik.AppApplication
import com.tormeria.somatik.R
import com.tormeria.somatik.adapter.ContactsAdapter
import com.tormeria.somatik.bean.Contact
import com.tormeria.somatik.kotlin.RetrofitService
import com.tormeria.somatik.ui.AddFriendsActivity
import com.tormeria.somatik.ui.quanzi.activity.FriendInfoActivity
import com.tormeria.somatik.ui.quanzi.activity.utils.SharePreferenceManager
import com.tormeria.somatik.util.SPUtils
import com.tormeria.somatik.view.WaveSideBar

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import kotlin.jvm.JvmStatic

class ContactsFragment : BaseFragment() {
    private val TAG: String = ContactsFragment::class.java.simpleName
    /**
     * The one list read by the side bar, handed to the adapter and refilled by the friend-list
     * callback; side bar jumps and click positions both refer to its current order.
     */
    private val contacts = ArrayList<Contact>()
    private lateinit var contactsAdapter: ContactsAdapter
    private lateinit var retrofit: RetrofitService


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_contact, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.add_friends).setOnClickListener {
            startActivity(Intent(requireContext(), AddFriendsActivity::class.java))
        }
        view.findViewById<ImageView>(R.id.back_arrow).setOnClickListener {
            activity?.finish()
        }
        // initData runs before initView, so its synchronous addAll fills contacts before the
        // adapter is built; the friend-list callback uses the lateinit contactsAdapter, so it must
        // arrive after initView has assigned it.
        initData()
        initView()
    }

    private fun initView() {
        contactsAdapter = ContactsAdapter(contacts, R.layout.item_contacts)
        val linearLayoutManager = LinearLayoutManager(requireContext())
        view!!.findViewById<RecyclerView>(R.id.rv_contacts).apply {
            adapter = contactsAdapter
            layoutManager = linearLayoutManager
        }

        //右侧边栏字母
        val sideBar = view!!.findViewById<WaveSideBar>(R.id.side_bar)
        sideBar.setOnSelectIndexItemListener(object : WaveSideBar.OnSelectIndexItemListener {
            override fun onSelectIndexItem(index: String?) {
                // Linear scan for the first contact whose index equals the tapped letter; offset 0
                // puts that row at the top and return stops at the first match. If no contact has
                // that letter, nothing scrolls. For example, after a successful fetch every entry
                // is "B", so tapping B goes to row 0 and any other letter does nothing.
                for (i in contacts.indices) {
                    val indexItem = contacts[i]
                    if (indexItem.index == index) {
                        view!!.findViewById<RecyclerView>(R.id.rv_contacts).apply {
                            (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(i, 0)
                            return
                        }

                    }
                }
            }
        })

        contactsAdapter.setItemClickListener(object : ContactsAdapter.ItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                Log.i(TAG, "position:$position")
                val intent = Intent(requireContext(), FriendInfoActivity::class.java)
                // The position is the row in contacts; after a successful fetch contacts is built
                // in the same order as AppApplication.mFriendInfoList, so the two line up.
                intent.putExtra("position", position)
                startActivity(intent)
            }
        })
    }

    private fun initData() {
        retrofit = AppApplication.retrofit2_2.create(RetrofitService::class.java)
        val loginToken = SPUtils.getString(requireContext(), "token", "")
        // The token comes from preferences and is an empty string if none was saved.
        val responseBaseCall = retrofit.friendList(loginToken)
        responseBaseCall.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // string() reads the whole body; the text is only logged and never changes
                // contacts.
                val s = response.body()?.string()
                Log.i(TAG, "response $s")
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {

            }

        })

        //获取好友列表
        ContactManager.getFriendList(object : GetUserInfoListCallback() {
            override fun gotResult(responseCode: Int, desc: String?, userInfoList: MutableList<UserInfo>?) {
                // Response code 0 is success; any other code only logs.
                if (responseCode == 0) {
                    Log.i(TAG, "获取好友列表成功")
                    AppApplication.mFriendInfoList = userInfoList
                    Log.i(TAG, userInfoList.toString())
                    // Clearing drops the sample contacts added at the end of initData as well as
                    // any earlier result; each friend is then added under index "B" with their
                    // nickname, so three friends give three "B" rows.
                    contacts.clear()
                    if (userInfoList != null) {
                        for (bean in userInfoList) {
                            contacts.add(Contact("B", bean.nickname))
                        }
                        contactsAdapter.setNewData(contacts)
                    }
                } else {
                    Log.i(TAG, "获取好友列表失败")
                }
            }

        })

        // This runs right after both requests are started, before either callback, so the list
        // first shows these sample contacts.
        contacts.addAll(Contact.getEnglishContacts())
    }

    /**
     * 接收好友相关通知
     */
    fun onEvent(event: ContactNotifyEvent) {
        Log.i(TAG, event.toString())
        event.reason
        val fromUsername = event.fromUsername
        val appkey = event.getfromUserAppKey()
        when (event.type) {

            ContactNotifyEvent.Type.invite_received -> { //收到好友邀请
                Log.i(TAG, "收到好友邀请")
                // Returns early if the inviter is already in forAddFriend, so a repeated invite
                // neither looks up user info nor raises the counter; otherwise the username is
                // appended, which both branches do identically.
                if (AppApplication.forAddFriend.size > 0) {
                    for (username in AppApplication.forAddFriend) {
                        if (username == fromUsername) {
                            return
                        }
                    }
                    AppApplication.forAddFriend.add(fromUsername)
                } else {
                    AppApplication.forAddFriend.add(fromUsername)
                }

                JMessageClient.getUserInfo(fromUsername, appkey, object : GetUserInfoCallback() {
                    override fun gotResult(responseCode: Int, desc: String, userInfo: UserInfo) {
                        if (responseCode == 0) {
                            Log.i(TAG, userInfo.toString())
                            if (TextUtils.isEmpty(userInfo.nickname)) {
                                userInfo.userName
                            }
                            // The counter rises by one only when the user-info lookup succeeds,
                            // for example a cached 2 becomes 3.
                            SharePreferenceManager.setCachedNewFriendNum(SharePreferenceManager.getCachedNewFriendNum() + 1)
                        }
                    }
                })
            }
            // This and the remaining types are only logged and change no state.
            ContactNotifyEvent.Type.invite_accepted -> { //对方接收了你的好友邀请
                Log.i(TAG, "对方接收了你的好友邀请")
            }
            ContactNotifyEvent.Type.invite_declined -> { //对方拒绝了你的好友邀请
                Log.i(TAG, "对方拒绝了你的好友邀请")
            }
            ContactNotifyEvent.Type.contact_deleted -> { //对方将你从好友中删除
                Log.i(TAG, "对方将你从好友中删除")
            }
            else -> {
            }
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(): ContactsFragment {
            val fragment = ContactsFragment()
            return fragment
        }
    }
}
