/*
 * Shows a leaderboard for the category given by the "type" argument: a header with the user's own
 * streak, rank, like total, avatar and name, and a list of other entries. getList fetches the
 * board using the saved token, country and coordinates, and updateUI fills the header and adapter
 * and keeps the header's down and uid. A like tap on the header or on a row calls dianZan, which
 * posts the opposite state and reloads on success. A 401 from either request clears the token and
 * restarts at a login screen chosen by locale. Loaded data touches views only while isActive.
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
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.HashMap

// 排行榜
class RequestFragment : Fragment() {
    private val TAG = RequestFragment::class.java.simpleName
    /**
     * Category id passed to both the nearby and praise requests; stays 0 when no arguments are
     * supplied.
     */
    private var type = 0
    /**
     * Read once in onCreate, empty when nothing is saved; a 401 clears the stored copy but not
     * this field.
     */
    private lateinit var token: String
    private var down = 0 // 1 已点赞、2已取消
    private var uid = 0
    /**
     * Set only by updateUI and never reset, so header taps after the first load use the most
     * recently stored down and uid.
     */
    private var headerLoaded = false
    private lateinit var retrofitService: RetrofitService
    /**
     * Null until updateUI runs, then the same list handed to the adapter, so row click positions
     * index into exactly what is shown.
     */
    private var list: List<LeaderboardModel.DataBean.ListBean>? = null
    private var mAdapter: PaihangbangAdapter? = null
    /**
     * True between onResume and onStop; updateUI ignores results outside that window.
     */
    private var isActive // 前台界面 是否可见
            = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back finishes the whole hosting activity instead of popping this fragment; passing this
        // as owner ties the callback to the fragment's lifecycle.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            activity?.finish()
        }
        val bundle = arguments
        if (bundle != null) {
            // getInt yields 0 when the key is absent.
            type = bundle.getInt("type")
        }
        Log.i(TAG, "type: $type")
        token = SPUtils.getString(activity, "token", "")
        // Every request made by this fragment goes through this service.
        retrofitService = AppApplication.retrofit2_2.create(RetrofitService::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_request, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On first creation list is null, so the adapter starts empty; a recreated view starts
        // with the last loaded list.
        mAdapter = PaihangbangAdapter(R.layout.item_paihangbang, list)
        val layoutManager = LinearLayoutManager(activity)
        val mRecyclerView = requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        mRecyclerView.adapter = mAdapter
        mRecyclerView.layoutManager = layoutManager
        // Runs on each view creation; if the response arrives before onResume sets isActive,
        // updateUI drops it.
        getList()
        // 点赞
        requireView().findViewById<ImageView>(R.id.dianzan_iamge).setOnClickListener {
            // Uses the down and uid stored by updateUI. Until a load succeeds nothing is sent.
            if (headerLoaded) dianZan(down, uid)
        }
        mAdapter?.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            when(view.id){
                R.id.tv_ranking_like -> {
                    Log.i(TAG, "sos position: $position")
                    // The row's own like state and uid are used, so a row tap toggles that entry
                    // rather than the header's.
                    val down = list?.get(position)?.down
                    val uid = list?.get(position)?.uid
                    if (down != null && uid != null) {
                        dianZan(down, uid)
                    }
                }
            }
        })
    }

    /**
     *
     * @param down 1 为已点赞 2 为已取消
     * @param uid 用户 uid
     */
    private fun dianZan(down: Int, uid: Int) {
        val jsonObject = JSONObject()
        try {
            // The toggle is computed here: stored 1 (liked) sends 2 (cancel); 2 or any other value
            // sends 1.
            jsonObject.put("down", if (down == 1) 2 else 1)
            // Timestamp in whole seconds, e.g. 1700000000123 ms becomes 1700000000.
            jsonObject.put("timestamp", System.currentTimeMillis() / 1000)
            // Fixed body type 2, separate from the fragment's type passed as its own argument.
            jsonObject.put("type", 2)
            jsonObject.put("uid", uid)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val data = jsonObject.toString()
        Log.i(TAG, data)
        val requestBody: RequestBody = RequestBody.create(Constants.JSON, data)
        retrofitService.praise(token, type, requestBody)
            .enqueue(object : Callback<CommonResponse?> {
                override fun onResponse(
                    call: Call<CommonResponse?>,
                    response: Response<CommonResponse?>
                ) {
                    Log.i(TAG, "onResponse")
                    if (response.isSuccessful) {
                        val model = response.body()
                        // No local state is flipped; icons and counts change only after the reload
                        // in getList finishes and updateUI runs.
                        if (model != null && model.code == 200) {
                            getList()
                        } else if (model != null && model.code == 401) {
                            // Returns before clearing the token if the fragment is already
                            // detached.
                            if (activity == null || !isAdded) return
                            SPUtils.putString(activity, "token", "")
                            if (CommonUtils.is_zh_CN()) {
                                val intent = Intent(activity, LoginActivity3::class.java).apply {
                                    // CLEAR_TASK with NEW_TASK empties the current task, so back
                                    // cannot return to this screen.
                                    flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                }
                                startActivity(intent)
                            } else {
                                val intent = Intent(activity, EmailLoginActivity3::class.java).apply {
                                    flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                }
                                startActivity(intent)
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<CommonResponse?>, t: Throwable) {
                    // Failures are only logged; the UI and stored like state stay unchanged.
                    Log.e(TAG, "onFailure ${t.message}")
                }
            })
    }

    // 获取排行榜
    private fun getList() {
        // Unsaved values default to an empty country and 0f coordinates, sent as "0.0".
        val country = SPUtils.getString(activity, "country", "")
        val latitude = SPUtils.getFloat(activity, "latitude", 0f)
        val longitude = SPUtils.getFloat(activity, "longitude", 0f)
        Log.i(TAG, "country: $country")
        Log.i(TAG, "latitude: $latitude")
        Log.i(TAG, "longitude: $longitude")
        val map = HashMap<String, String>()
        // All query values are strings; the timestamp is seconds since the epoch.
        map["timestamp"] = (System.currentTimeMillis() / 1000).toString()
        map["country"] = country
        map["lon"] = longitude.toString()
        map["lat"] = latitude.toString()
        val call = retrofitService.nearby(token, type, map)
        call.enqueue(object : Callback<LeaderboardModel?> {
            override fun onResponse(
                call: Call<LeaderboardModel?>,
                response: Response<LeaderboardModel?>
            ) {
                Log.i(TAG, "onResponse")
                if (response.isSuccessful) {
                    val model = response.body()
                    // Only 200 updates the screen; codes other than 200 and 401 are ignored.
                    if (model != null && model.code == 200) {
                        val data = model.data
                        updateUI(data)
                    } else if (model != null && model.code == 401) {
                        if (activity == null || !isAdded) return
                        SPUtils.putString(activity, "token", "")
                        if (CommonUtils.is_zh_CN()) {
                            val intent = Intent(activity, LoginActivity3::class.java).apply {
                                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            }
                            startActivity(intent)
                        } else {
                            val intent = Intent(activity, EmailLoginActivity3::class.java).apply {
                                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            }
                            startActivity(intent)
                        }
                    }
                }
            }

            override fun onFailure(call: Call<LeaderboardModel?>, t: Throwable) {
                Log.e(TAG, "onFailure ${t.message}")
            }
        })
    }

    private fun updateUI(data: LeaderboardModel.DataBean?) {
        if (data != null) {
            // A result arriving while inactive is discarded entirely, so down, uid, headerLoaded
            // and the list keep their previous values.
            if (isActive) {
                val username = data.username
                val avatar = data.avatar
                // Kept in fields so a later header tap can send the opposite state for this uid.
                down = data.down
                val nonstopNum = data.nonstopNum
                val rank = data.rank
                val total = data.total
                uid = data.uid
                // Marked only after down and uid are set, so the header click never sends the
                // initial zeros.
                headerLoaded = true
                val mNonstopNum = requireView().findViewById<TextView>(R.id.mNonstopNum)
                mNonstopNum.text = nonstopNum.toString()
                // Only 1 shows the liked icon; 2 or any other value shows the unliked one.
                if (down == 1) {
                    // 已点赞
                    requireView().findViewById<ImageView>(R.id.dianzan_iamge).setImageResource(R.drawable.daka_icon_like_yes)
                } else {
                    // 未点赞
                    requireView().findViewById<ImageView>(R.id.dianzan_iamge).setImageResource(R.drawable.daka_icon_like_no)
                }
                val paiming = requireView().findViewById<TextView>(R.id.paiming)
                paiming.text = rank.toString()
                val dianzan = requireView().findViewById<TextView>(R.id.dianzan)
                dianzan.text = total.toString()
                // Avatar is loaded with a circular crop into the header image view.
                if (activity != null) Glide.with(requireActivity()).load(avatar)
                    .apply(RequestOptions.circleCropTransform()).into(
                    requireView().findViewById<ImageView>(R.id.mAvatar)
                )
                val mName = requireView().findViewById<TextView>(R.id.name)
                mName.text = username
                // The field and the adapter get the same list, keeping row click positions aligned
                // with the displayed items.
                list = data.list
                mAdapter?.setNewData(list)
            }
        }
    }

    /**
     * Marks the fragment active so later leaderboard responses may update the views.
     */
    override fun onResume() {
        super.onResume()
        isActive = true
    }

    /**
     * Cleared on stop, not on pause, so responses arriving while paused but still visible are
     * still applied.
     */
    override fun onStop() {
        super.onStop()
        isActive = false
    }
}
