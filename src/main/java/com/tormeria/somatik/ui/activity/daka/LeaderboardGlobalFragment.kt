/*
 * Shows a global leaderboard: a header with the response's top-level name, avatar, streak, rank
 * and like total, plus a list of rows. onCreate reads the type argument and token and builds the
 * Retrofit service, then onViewCreated wires the RecyclerView and calls getList. getList posts the
 * request and hands a 200 body to updateUI, which fills the header, stores down and uid and swaps
 * the adapter's data. A like tap on the header image or a row's like view calls dianZan, which
 * toggles down and reloads the list on 200. A 401 from either call clears the token and opens a
 * login screen chosen by locale.
 */
package com.tormeria.somatik.ui.activity.daka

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

class LeaderboardGlobalFragment : Fragment() {
    private val TAG = LeaderboardGlobalFragment::class.java.simpleName
    /**
     * Taken from the "type" argument in onCreate, 0 when no arguments are passed; sent with both
     * the list and the like request.
     */
    private var type = 0
    /**
     * Read once in onCreate and sent with every request.
     */
    private var token = ""
    private lateinit var retrofitService: RetrofitService
    /**
     * Header like state and uid from the last response updateUI applied; both stay 0 until one is
     * applied, and the header like image sends them.
     */
    private var down = 0
    private var uid = 0

    private var mAdapter: PaihangbangAdapter? = null
    /**
     * Null until updateUI applies a response; the row click handler indexes this same list, so it
     * must stay the list the adapter was last given.
     */
    private var list: List<LeaderboardModel.DataBean.ListBean>? = null
    /**
     * True only between onResume and onStop; updateUI writes to the views only while it is set.
     */
    private var isActive = false
    /**
     * Set when a response is dropped while inactive, so the next onResume fetches again.
     */
    private var needsRefresh = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back press finishes the whole host activity, not just this fragment.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            activity?.finish()
        }
        if (arguments != null) {
            type = requireArguments().getInt("type")
        }
        Log.i(TAG, "type: $type")
        token = SPUtils.getString(activity, "token", "")
        // Built here so it exists before onViewCreated calls getList.
        retrofitService = AppApplication.retrofit2_2.create(RetrofitService::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_leaderboard_global, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //初始化适配器
        mAdapter = PaihangbangAdapter(R.layout.item_paihangbang, list)

        //配置LinearLayoutManager
        val manager = LinearLayoutManager(activity)

        // 获取 RecyclerView
        val mRecyclerView = requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        //设置适配器
        mRecyclerView.adapter = mAdapter
        //设置管理器
        mRecyclerView.layoutManager = manager

        // On first display isActive is still false until onResume, so a response that lands before
        // then is dropped by updateUI and fetched again from onResume.
        getList()
        // Uses the header's stored down and uid from the last applied response, not a row's.
        requireView().findViewById<ImageView>(R.id.dianzan_iamge).setOnClickListener { dianZan(down, uid) }
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_ranking_like -> {
                    Log.i(TAG, "sos position: $position")
                    // Local values from the tapped row hide the header fields; if the list or a
                    // row's value is null, the tap does nothing.
                    val down = list?.get(position)?.down
                    val uid = list?.get(position)?.uid
                    if (down != null && uid != null)
                        dianZan(down, uid)
                }
            }
        }

    }

    /**
     * Sends the opposite like state: down 1 sends 2, and any other value, such as 0 or 2, sends 1.
     * On code 200 the whole leaderboard is fetched again, so icons and totals come back from the
     * server rather than being updated locally.
     */
    private fun dianZan(down: Int, uid: Int) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("down", if (down == 1) 2 else 1)
            // Timestamp is in whole seconds, e.g. 1700000000123 ms becomes 1700000000.
            jsonObject.put("timestamp", System.currentTimeMillis() / 1000)
            jsonObject.put("type", 1) //点赞的时候 type 默认传 1
            jsonObject.put("uid", uid)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val jsonString = jsonObject.toString()
        Log.i(TAG, jsonString)
        // Posts the JSON text with the media type held in Constants.JSON.
        val requestBody: RequestBody = RequestBody.create(Constants.JSON, jsonString)
        retrofitService.praise(token, type, requestBody).enqueue(object : Callback<CommonResponse> {
            override fun onResponse(call: Call<CommonResponse>, response: Response<CommonResponse>) {
                Log.i(TAG, "onResponse")
                if (response.isSuccessful) {
                    val model = response.body()
                    if (model?.code == 200) {
                        getList()
                    } else if (model?.code == 401 && isAdded) {
                        SPUtils.putString(activity, "token", "")
                        // The locale check picks the login screen; both intents clear the task so
                        // the login screen replaces the back stack.
                        if (CommonUtils.is_zh_CN()){
                            val intent = Intent(activity, LoginActivity3::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(intent)
                        }else{
                            val intent = Intent(activity, EmailLoginActivity3::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(intent)
                        }
                    }
                }
            }

            // Network failures are only logged; the icon and totals stay as they were.
            override fun onFailure(call: Call<CommonResponse>, t: Throwable) {
                Log.e(TAG, "onFailure " + t.message)
            }
        })
    }

    private fun getList() {
        val country = SPUtils.getString(activity, "country", "")
        val latitude = SPUtils.getFloat(activity, "latitude", 0.0f)
        val longitude = SPUtils.getFloat(activity, "longitude", 0.0f)
        Log.i(TAG, "country: $country")
        Log.i(TAG, "latitude: $latitude")
        Log.i(TAG, "longitude: $longitude")
        val map: MutableMap<String, String> = HashMap()
        // The request's only query value is the current time in seconds.
        map["timestamp"] = (System.currentTimeMillis() / 1000).toString()
        retrofitService.global(token, type, map).enqueue(object : Callback<LeaderboardModel> {
            override fun onResponse(call: Call<LeaderboardModel>, response: Response<LeaderboardModel>) {
                Log.i(TAG, "onResponse")
                if (response.isSuccessful) {
                    val model = response.body()
                    if (model?.code == 200) {
                        val data = model.data
                        updateUI(data)
                    } else if (model?.code == 401 && isAdded) {
                        SPUtils.putString(activity, "token", "")
                        if (CommonUtils.is_zh_CN()){
                            val intent = Intent(activity, LoginActivity3::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(intent)
                        }else{
                            val intent = Intent(activity, EmailLoginActivity3::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(intent)
                        }
                    }
                }
            }

            override fun onFailure(call: Call<LeaderboardModel>, t: Throwable) {
                Log.e(TAG, "onFailure")
            }
        })
    }

    /**
     * A null data body is ignored. The down and uid fields change only here, after the isActive
     * check.
     */
    private fun updateUI(data: LeaderboardModel.DataBean?) {
        if (data != null) {
            // Responses that arrive between onStop and the next onResume are dropped, so the
            // header and list are not touched while the fragment is stopped. They are refreshed
            // by a getList call on the next onResume.
            if (!isActive) {
                needsRefresh = true
                return
            }
            val username = data.username
            val avatar = data.avatar
            down = data.down
            val nonstopNum = data.nonstopNum
            val rank = data.rank
            val total = data.total
            uid = data.uid
            requireView().findViewById<TextView>(R.id.mNonstopNum).text = nonstopNum.toString()
            // Only down == 1 shows the filled like icon; any other value shows the empty one.
            if (down == 1) {
                requireView().findViewById<ImageView>(R.id.dianzan_iamge).setImageResource(R.drawable.daka_icon_like_yes)
            } else {
                requireView().findViewById<ImageView>(R.id.dianzan_iamge).setImageResource(R.drawable.daka_icon_like_no)

            }
            requireView().findViewById<TextView>(R.id.paiming).text = rank.toString()
            requireView().findViewById<TextView>(R.id.dianzan).text = total.toString()

            // Glide needs a live activity, so the avatar is skipped when the fragment has none.
            activity?.let {
                Glide.with(it).load(avatar).apply(RequestOptions.circleCropTransform()).into(requireView().findViewById<ImageView>(R.id.mAvatar))
            }
            requireView().findViewById<TextView>(R.id.name).text = username

            // Replaces the list reference before the adapter gets it, so row click positions index
            // the new data.
            list = data.list
            mAdapter?.setNewData(list)
        }
    }

    override fun onResume() {
        super.onResume()
        // Example: a response arrives during a dialog that stops the fragment; needsRefresh
        // becomes true, and on return this resets it and calls getList once.
        isActive = true
        if (needsRefresh) {
            needsRefresh = false
            getList()
        }
    }

    override fun onStop() {
        super.onStop()
        // From here until onResume, responses are held back by updateUI instead of touching the
        // views.
        isActive = false
    }

}
