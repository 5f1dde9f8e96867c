/*
 * Shows the like-ranking list for the user's nearby area, plus a header with the user's own rank,
 * streak count, avatar and like state. onViewCreated binds an initially empty adapter and calls
 * getList. getList posts the stored country and coordinates, and updateUI fills the header and
 * swaps in the new list. Like taps go through dianZan, which posts a praise request and calls
 * getList again on success. On a 401 from either call, the stored token is cleared and the task
 * restarts at a login screen chosen by locale; isActive and pendingData hold back replies until
 * the fragment is resumed.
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

import org.json.JSONException
import org.json.JSONObject

import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 打卡排行榜-我的附近
 */
class LeaderboardNearbyFragment : Fragment() {

    private val TAG : String = LeaderboardNearbyFragment::class.java.simpleName
    /**
     * Read from the "type" argument, defaulting to 0, and passed unchanged to both the praise and
     * nearby endpoints.
     */
    private var type = 0
    private lateinit var retrofitService: RetrofitService
    private lateinit var token :String
    private var uid: Int = 0
    private var isActive = false
    /**
     * Header like state and uid, copied from the last applied response; until one arrives both
     * stay 0, so a header tap sends down=1 with uid 0.
     */
    private var down = 0
    /**
     * Holds the same reference that is handed to the adapter, so an adapter position indexes the
     * matching bean in the child-click handler.
     */
    private var list: List<LeaderboardModel.DataBean.ListBean>? = null
    private var mAdapter: PaihangbangAdapter? = null
    private var pendingData: LeaderboardModel.DataBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back press finishes the host activity directly instead of popping this fragment.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            activity?.finish()
        }
        type = arguments?.getInt("type") ?: 0
        Log.i(TAG,"type: $type")

        token = SPUtils.getString(activity,"token","")
        retrofitService = AppApplication.retrofit2_2.create(RetrofitService::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_leaderboard_nearby, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // list is still null here; rows appear only when updateUI calls setNewData.
        mAdapter = PaihangbangAdapter(R.layout.item_paihangbang, list)
        val layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = layoutManager

        getList()

        requireView().findViewById<ImageView>(R.id.dianzan_iamge).setOnClickListener{
            dianZan(down,uid)
        }

        mAdapter?.setOnItemChildClickListener { _, view, position ->
            if(view.id == R.id.tv_ranking_like){
                Log.i(TAG,"sos position: $position")
                // Row taps use the row's own down and uid, while the header button uses the fields
                // filled from the top-level response.
                val targetBean = list?.get(position)
                val isDown: Int? = targetBean?.down
                val uid: Int? = targetBean?.uid
                if (isDown != null && uid != null) {
                    dianZan(isDown,uid)
                }
            }
        }
    }

    /**
     * 点赞
     */
    private fun dianZan(isDown: Int,uid:Int) {
        val jsonObject = JSONObject()
        try {
            // Sends the opposite of the current state: a current 1 becomes 2, and 0 or 2 becomes
            // 1, so tapping a liked entry asks to unlike it.
            jsonObject.put("down", if (isDown == 1) 2 else 1);
            // Unix time in seconds, e.g. 1700000000123 ms becomes 1700000000.
            jsonObject.put("timestamp", System.currentTimeMillis()/1000);
            jsonObject.put("type", 3);//点赞
            jsonObject.put("uid", uid);
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val jsonStr = jsonObject.toString()
        Log.i(TAG,jsonStr)
        val requestBody = RequestBody.create(Constants.JSON, jsonStr)

        // A network failure is only logged, and the icon and counts stay as they were since
        // nothing is changed locally.
        retrofitService.praise(token,type,requestBody).enqueue(object:Callback<CommonResponse>{
            override fun onFailure(call: Call<CommonResponse>, t: Throwable) {
                Log.e(TAG,"onFailure ${t.message}")
            }
            override fun onResponse(call: Call<CommonResponse>,
                                    response: Response<CommonResponse>) {
                Log.i(TAG,"onResponse")
                if(response.isSuccessful){
                    val commonResponse = response.body()
                    if (commonResponse != null && commonResponse.code == 200) {
                        // The new like state and total are not set here; the whole header and list
                        // are reloaded from the server instead.
                        getList()
                    } else if (commonResponse != null && commonResponse.code == 401) { /* token失效 */
                        // The reply can land after the fragment is detached, when activity would
                        // be null and startActivity would throw, so the reply is dropped then.
                        if (!isAdded) return
                        SPUtils.putString(activity, "token", "")
                        if(CommonUtils.is_zh_CN()){
                            val intentMainLogin = Intent(activity, LoginActivity3::class.java)
                            // CLEAR_TASK with NEW_TASK empties the back stack, so back from the
                            // login screen cannot return to this logged-out screen.
                            intentMainLogin.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intentMainLogin)
                        }else{
                            val intent = Intent(activity, EmailLoginActivity3::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                        }
                    }
                }
            }
        })
    }

    private fun getList() {
        // Missing values fall back to "" and 0.0f, and these defaults are still sent; a stored
        // 31.2f goes out as "31.2".
        val country = SPUtils.getString(activity, "country", "")
        val latitude = SPUtils.getFloat(activity, "latitude", 0.0f)
        val longitude = SPUtils.getFloat(activity, "longitude", 0.0f)
        Log.i(TAG,"country: $country")
        Log.i(TAG,"latitude: $latitude")
        Log.i(TAG,"longitude: $longitude")
        val map = HashMap<String, String>()
        map["timestamp"] = (System.currentTimeMillis() / 1000).toString()
        map["country"] = country
        map["lon"] = longitude.toString()
        map["lat"] = latitude.toString()

        // Each call is sent as a new request, with no cancel of a previous one, so replies from
        // overlapping calls are applied in whatever order they arrive.
        retrofitService.nearby(token,type,map).enqueue(object:Callback<LeaderboardModel> {
            override fun onFailure(call: Call<LeaderboardModel>, t: Throwable) {
                Log.e(TAG,"onFailure")
            }

            override fun onResponse(call: Call<LeaderboardModel>,
                                    response: Response<LeaderboardModel>) {
                Log.i(TAG,"onResponse")
                if(response.isSuccessful){
                    val responseBody = response.body()
                    // Non-200 and non-401 codes, or an unsuccessful HTTP status, leave the screen
                    // unchanged.
                    if (responseBody != null && responseBody.code == 200) {
                        val data = responseBody.data
                        updateUI(data)
                    }else if (responseBody != null && responseBody.code == 401) { /* token失效 */
                        if (!isAdded) return
                        SPUtils.putString(activity, "token", "")
                        if(CommonUtils.is_zh_CN()){
                            val intentMainLogin = Intent(activity, LoginActivity3::class.java)
                            intentMainLogin.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intentMainLogin)
                        }else{
                            val intent = Intent(activity, EmailLoginActivity3::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                        }
                    }
                }
            }
        })
    }

    private fun updateUI(data: LeaderboardModel.DataBean?) {
        // A null data block is ignored and keeps whatever was shown before.
        data ?: return
        // Responses are applied only between onResume and onStop. The first getList() runs from
        // onViewCreated, before onResume has set the flag, so a reply landing that early is
        // kept and applied in onResume, as is any reply arriving while the fragment is stopped.
        if (!isActive) {
            // Only the newest stashed reply is kept, and an older pending one is overwritten.
            pendingData = data
            return
        }

        val username = data.username
        val avatar = data.avatar
        down = data.down
        val nonstopNum = data.nonstopNum
        val rank = data.rank
        val total = data.total
        uid = data.uid

        requireView().findViewById<TextView>(R.id.mNonstopNum).text = "$nonstopNum"
        // Only down == 1 shows the liked icon, and any other value shows the unliked one.
        if (down == 1) {
            requireView().findViewById<ImageView>(R.id.dianzan_iamge).setImageResource(R.drawable.daka_icon_like_yes)
        } else {
            requireView().findViewById<ImageView>(R.id.dianzan_iamge).setImageResource(R.drawable.daka_icon_like_no)
        }
        requireView().findViewById<TextView>(R.id.paiming).text = "$rank"
        requireView().findViewById<TextView>(R.id.dianzan).text = "$total"

        // activity is checked because Glide needs a live context; the image is circle-cropped.
        activity?.let {
            Glide.with(it)
                .load(avatar)
                .apply(RequestOptions.circleCropTransform())
                .into(requireView().findViewById<ImageView>(R.id.mAvatar))
        }
        requireView().findViewById<TextView>(R.id.name).text = username

        // The adapter gets the same list object, keeping click positions and list indexes in step.
        list = data.list
        mAdapter?.setNewData(list)
    }

    override fun onResume() {
        super.onResume()
        isActive = true
        pendingData?.let {
            // The pending reply is cleared before it is applied so the same data is not applied
            // again on a later resume.
            pendingData = null
            updateUI(it)
        }
    }

    override fun onStop() {
        super.onStop()
        // Cleared in onStop rather than onPause, so replies still reach the views while the
        // fragment is paused but visible.
        isActive = false
    }

}
