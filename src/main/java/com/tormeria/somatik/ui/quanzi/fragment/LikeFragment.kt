/*
 * Shows a leaderboard screen: a header with the user's avatar, name, rank, like total and streak
 * count, above a RecyclerView of ranked rows that each have their own like button. onCreate reads
 * the "type" argument and the saved token. getList then posts the saved country and coordinates
 * and passes the reply's data to updateUI. updateUI fills the header, keeps the user's down and
 * uid for the header button, and swaps the rows into the adapter. Either like button calls
 * dianZan, which calls getList again on success so the screen is redrawn from the server. A 401
 * from either call clears the saved token and restarts the task at a login screen.
 */
package com.tormeria.somatik.ui.quanzi.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeria.somatik.AppApplication
import com.tormeria.somatik.R
import com.tormeria.somatik.adapter.PaihangbangAdapter
import com.tormeria.somatik.custom.Constants
import com.tormeria.somatik.kotlin.RetrofitService
import com.tormeria.somatik.kotlin.bean.CommonResponse
import com.tormeria.somatik.model.LeaderboardModel
import com.tormeria.somatik.ui.activity.login.EmailLoginActivity3
import com.tormeria.somatik.ui.activity.login.LoginActivity3
import com.tormeria.somatik.util.CommonUtils
import com.tormeria.somatik.util.SPUtils

import java.util.HashMap

import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LikeFragment : Fragment() {

    /**
     * Read once in onCreate from saved preferences, empty if none, and sent with every request.
     */
    private lateinit var token: String
    /**
     * Taken from the "type" argument, 0 when absent, and passed as the second argument to both
     * service calls.
     */
    private var type = 0
    private lateinit var retrofitService: RetrofitService
    /**
     * Null until the first accepted leaderboard reply, then replaced as a whole by updateUI; row
     * clicks index into it by adapter position.
     */
    private var list: MutableList<LeaderboardModel.DataBean.ListBean>? = null
    private var mAdapter: PaihangbangAdapter? = null

    /**
     * uid, down and headerLoaded are written only by updateUI; until headerLoaded turns true the
     * header button sends nothing, so the default zeros never reach the server.
     */
    private var uid: Int = 0
    private var down: Int = 0
    private var headerLoaded: Boolean = false

    /**
     * True from onResume until onStop; updateUI drops any reply that lands outside that window,
     * and onResume only sets the flag without fetching again.
     */
    private var isActive: Boolean = false
    private val TAG = LikeFragment::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back finishes the host activity instead of popping this fragment; tying the callback to
        // this fragment's lifecycle means it only acts while the fragment is started.
        requireActivity().onBackPressedDispatcher.addCallback(this /* lifecycle owner */) {
            activity?.finish()
        }

        /**
         *  获取固定配置数据
         */
        arguments?.apply {
            type = getInt("type");
        }
        Log.i(TAG, "type: $type")

        token = SPUtils.getString(activity, "token", "")

        retrofitService = AppApplication.retrofit2_2.create(RetrofitService::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_like, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter starts with the still-null list; real rows arrive later through setNewData
        // in updateUI.
        mAdapter = PaihangbangAdapter(R.layout.item_paihangbang, list)

        val mLayoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).apply {
            adapter = mAdapter
            layoutManager = mLayoutManager
        }

        // First load; its reply fills both the header and the rows.
        getList()

        requireView().findViewById<ImageView>(R.id.dianzan_iamge).setOnClickListener {
            // The header button uses the down and uid saved by the last updateUI. Before the first
            // accepted reply nothing is sent.
            if (headerLoaded) {
                dianZan(down, uid)
            }
        }

        mAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                i: Int
            ) {
                // Only the like view inside a row reacts; taps on any other child view with a
                // listener are ignored here.
                if (view.id == R.id.tv_ranking_like) {
                    Log.i(TAG, "sos position: $i")
                    list?.get(i)?.apply {

                        // Inside apply these names resolve to the row's own fields, shadowing the
                        // fragment's down and uid; a row missing either one is skipped.
                        val down = down
                        val uid = uid
                        if (down != null && uid != null) {
                            dianZan(down, uid)
                        }
                    }
                }
            }
        })
    }

    private fun dianZan(down: Int, uid: Int) {

        val jsonObject = JSONObject()
        try {
            // The stored value is flipped before sending: a current 1 sends 2, anything else (0 or
            // 2) sends 1, matching the header icon, which shows like_yes only for 1.
            jsonObject.put("down", if (down == 1) 2 else 1)
            jsonObject.put("timestamp", System.currentTimeMillis() / 1000)
            // The body's type is fixed at 2, while the fragment's type field goes as a separate
            // call argument.
            jsonObject.put("type", 2)
            jsonObject.put("uid", uid)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val jsonObject1 = jsonObject.toString()
        Log.i(TAG, jsonObject1)
        val requestBody = RequestBody.create(Constants.JSON, jsonObject1)
        retrofitService.praise(token, type, requestBody)
            .enqueue(object : Callback<CommonResponse> {
                override fun onResponse(
                    call: Call<CommonResponse>,
                    response: Response<CommonResponse>
                ) {
                    Log.i(TAG, "onResponse")
                    if (response.isSuccessful) {
                        val mResponse = response.body()
                        if (mResponse != null && mResponse.code == 200) {

                            // Nothing is toggled locally; the whole leaderboard is fetched again
                            // so the icon, totals and rows come from the server.
                            getList()

                        } else if (mResponse != null && mResponse.code == 401) {

                            // The reply can arrive after the fragment is detached, when
                            // startActivity would throw, so the logout step is skipped then.
                            if (!isAdded) return
                            // 清除数据
                            SPUtils.putString(activity, "token", "")

                            // NEW_TASK with CLEAR_TASK empties the back stack, so the user cannot
                            // return here without logging in; the login screen depends on
                            // is_zh_CN.
                            if (CommonUtils.is_zh_CN()) {
                                startActivity(Intent(activity, LoginActivity3::class.java).apply {
                                    flags =
                                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                })
                            } else {
                                startActivity(Intent(activity, EmailLoginActivity3::class.java).apply {
                                    flags =
                                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                })
                            }
                        }
                    }
                }

                // A network failure is only logged; the UI stays as it was and nothing is retried.
                override fun onFailure(call: Call<CommonResponse>, t: Throwable) {
                    Log.e(TAG, "onFailure " + t.message)
                }
            })
    }


    private fun getList() {

        // Missing preferences give an empty country and 0f coordinates, which are sent as "0.0".
        val country = SPUtils.getString(activity, "country", "")
        val latitude = SPUtils.getFloat(activity, "latitude", 0f)
        val longitude = SPUtils.getFloat(activity, "longitude", 0f)

        Log.i(TAG, "country: $country")
        Log.i(TAG, "latitude: $latitude")
        Log.i(TAG, "longitude: $longitude")

        val params = HashMap<String, String>()
        // Whole seconds as text, for example 12345678 ms becomes "12345".
        params["timestamp"] = (System.currentTimeMillis() / 1000).toString()
        params["country"] = country
        params["lon"] = longitude.toString()
        params["lat"] = latitude.toString()

        retrofitService.country(token, type, params)
            .enqueue(object : Callback<LeaderboardModel> {
                override fun onFailure(call: Call<LeaderboardModel>, t: Throwable) {
                    Log.e(TAG, "onFailure " + t.message)
                }

                override fun onResponse(
                    call: Call<LeaderboardModel>,
                    response: Response<LeaderboardModel>
                ) {
                    Log.i(TAG, "onResponse")
                    if (response.isSuccessful) {
                        val mResponse = response.body()
                        // Only code 200 updates the screen; an unsuccessful HTTP status or any
                        // code other than 200 and 401 is ignored silently.
                        if (mResponse != null && mResponse.code == 200) {

                            val data = mResponse.data
                            updateUI(data)

                        } else if (mResponse != null && mResponse.code == 401) {


                            if (!isAdded) return
                            // 清除数据
                            SPUtils.putString(activity, "token", "")

                            if (CommonUtils.is_zh_CN()) {
                                startActivity(Intent(activity, LoginActivity3::class.java).apply {
                                    flags =
                                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                })
                            } else {
                                startActivity(Intent(activity, EmailLoginActivity3::class.java).apply {
                                    flags =
                                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                })
                            }
                        }
                    }
                }

            })
    }

    /**
     * A null data does nothing; otherwise the header views, the saved header state and the adapter
     * rows are all set from the same reply.
     */
    private fun updateUI(data: LeaderboardModel.DataBean?) {
        data?.apply {

            // Checked before anything is stored, so a dropped reply also leaves the previous down,
            // uid and headerLoaded in place.
            if (!isActive) {
                return
            }

            val username = username
            val avatar = avatar
            // The header button reads these saved values later, and headerLoaded enables it from
            // this point on.
            this@LikeFragment.down = down
            val nonstopNum = nonstopNum
            val rank = rank
            val total = total
            this@LikeFragment.uid = uid
            headerLoaded = true

            requireView().findViewById<TextView>(R.id.mNonstopNum).text = nonstopNum.toString()

            // Only down equal to 1 shows the like_yes icon; 0, 2 or any other value shows like_no.
            if (down == 1) {
                requireView().findViewById<ImageView>(R.id.dianzan_iamge)
                    .setImageResource(R.drawable.daka_icon_like_yes)
            } else {
                requireView().findViewById<ImageView>(R.id.dianzan_iamge)
                    .setImageResource(R.drawable.daka_icon_like_no)
            }

            requireView().findViewById<TextView>(R.id.paiming).text = rank.toString()
            requireView().findViewById<TextView>(R.id.dianzan).text = total.toString()

            // Glide is bound to the activity, so the avatar load is skipped when the fragment has
            // no activity.
            activity?.apply {

                // 拿到mContext,然后绑定
                Glide.with(this)
                    .load(avatar)
                    .apply(RequestOptions.circleCropTransform()).into(
                        requireView().findViewById<ImageView>(R.id.mAvatar)
                    );
            }

            requireView().findViewById<TextView>(R.id.name).text = username

            // The fragment's list is replaced with the reply's list so later row clicks index the
            // same rows the adapter shows.
            this@LikeFragment.list = this.list

            mAdapter?.apply {

                this.setNewData(this@LikeFragment.list)
            }
        }
    }

    /**
     * Opens the window in which leaderboard replies are applied.
     */
    override fun onResume() {
        super.onResume()
        isActive = true
    }

    /**
     * Closes the window; replies that arrive while the fragment is stopped are discarded.
     */
    override fun onStop() {
        super.onStop()
        isActive = false
    }
}
