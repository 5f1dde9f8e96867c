/*
 * Shows a ranked list for the given type under a header of counts, rank, avatar and name, all from
 * one response. onViewCreated sets up the adapter and calls getList, whose result goes to
 * updateUI; updateUI fills the header, keeps down and uid, and replaces the rows. Tapping the
 * header like icon or a row's like view calls dianZan. dianZan sends the opposite like state, and
 * on code 200 calls getList again, so the screen only changes after the server has changed. Both
 * requests handle code 401 by clearing the stored token and starting a login screen.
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

class PrivateMessageFragment : Fragment() {
    private val TAG = PrivateMessageFragment::class.java.simpleName
    /**
     * Created in onViewCreated before the first getList, so callbacks find it set.
     */
    private var mAdapter: PaihangbangAdapter? = null
    private lateinit var retrofitService: RetrofitService

    private lateinit var token: String
    /**
     * Null until the first update; row clicks index into it by adapter position, so it must always
     * be the same list last given to setNewData.
     */
    private var list: List<LeaderboardModel.DataBean.ListBean>? = null
    /**
     * down and uid hold the header's like state and target, copied from the last update; both stay
     * 0 until then.
     */
    private var down = 0
    private var uid = 0
    private var headerLoaded = false
    /**
     * True only between onResume and onStop; updateUI checks it before touching views.
     */
    private var isActive = false
    /**
     * Stays 0 when there are no arguments or no "type" key; passed to both network calls.
     */
    private var type = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back finishes the whole host activity rather than popping this fragment; the callback is
        // tied to this fragment's lifecycle.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            activity?.finish()
        }
        arguments?.let {
            type = it.getInt("type")
        }
        Log.i(TAG,"type: $type")
        // Read once here and reused by every request below.
        token = SPUtils.getString(activity, SPUtils.TOKEN, "")
        // Must exist before onViewCreated calls getList.
        retrofitService = AppApplication.retrofit2_2.create(RetrofitService::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_private_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // list is still null on first creation, so the list stays empty until a response arrives.
        mAdapter = PaihangbangAdapter(R.layout.item_paihangbang, list)
        val linearLayoutManager = LinearLayoutManager(activity)
        val mRecyclerView = requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        mRecyclerView.adapter = mAdapter
        mRecyclerView.layoutManager = linearLayoutManager
        getList()
        requireView().findViewById<ImageView>(R.id.dianzan_iamge).setOnClickListener(View.OnClickListener {
            // down and uid come from the last updateUI. Before any data arrives nothing is sent.
            if (headerLoaded) dianZan(down, uid)
        })

        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.tv_ranking_like) {
                Log.i(TAG, "sos position: $position")
                // Uses the row's own down and uid; the call is skipped if the row or either field
                // is null.
                val bean = list?.get(position)
                val down1 = bean?.down
                val uid1 = bean?.uid
                if (down1 != null && uid1 != null) {
                    dianZan(down1, uid1)
                }
            }
        }
    }


    private fun dianZan(status: Int, uid: Int) {
        val jsonObject = JSONObject()
        try {
            // Request the opposite of the current like state (1 = liked)
            jsonObject.put("down", if (status == 1) 2 else 1)
            // Seconds since the epoch.
            jsonObject.put("timestamp", System.currentTimeMillis() / 1000)
            jsonObject.put("type", 2)
            jsonObject.put("uid", uid)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val jsonStr = jsonObject.toString()
        Log.i(TAG, jsonStr)
        val requestBody = RequestBody.create(Constants.JSON, jsonStr)
        retrofitService.praise(token, type, requestBody).enqueue(object : Callback<CommonResponse> {
            override fun onFailure(call: Call<CommonResponse>, t: Throwable) {
                Log.e(TAG, "onFailure " + t.message)
            }

            override fun onResponse(
                call: Call<CommonResponse>,
                response: Response<CommonResponse>
            ) {
                Log.i(TAG, "onResponse")
                if (response.isSuccessful) {
                    val body = response.body()
                    // The icon is not flipped here; the refreshed data from getList redraws it.
                    if (body != null && body.code == 200) {
                        getList()
                    } else if (body != null && body.code == 401) {
                        // Stops here if the fragment is no longer attached, because the steps
                        // below need the activity.
                        if (!isAdded) return
                        SPUtils.putString(activity, SPUtils.TOKEN, "")
                        // The locale picks the login screen. CLEAR_TASK with NEW_TASK makes it the
                        // only activity in a new task, so back cannot return here.
                        if (CommonUtils.is_zh_CN()) {
                            val intent = Intent(activity, LoginActivity3::class.java)
                            intent.flags =
                                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                        } else {
                            val intent = Intent(activity, EmailLoginActivity3::class.java)
                            intent.flags =
                                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                        }
                    }
                }
            }
        })
    }

    private fun getList() {
        // If nothing was stored, this falls back to "" and 0f; floats are sent as strings, e.g. 0f
        // becomes "0.0".
        val country = SPUtils.getString(activity, "country", "")
        val lat = SPUtils.getFloat(activity, "latitude", 0f)
        val lon = SPUtils.getFloat(activity, "longitude", 0f)
        Log.i(TAG, "country: $country")
        Log.i(TAG, "latitude: $lat")
        Log.i(TAG, "longitude: $lon")
        val map = HashMap<String, String>()
        map["timestamp"] = (System.currentTimeMillis() / 1000).toString()
        map["country"] = country
        map["lon"] = lon.toString()
        map["lat"] = lat.toString()
        // Same token and type as praise; the query carries the location values and a timestamp in
        // seconds.
        retrofitService.global(token, type, map).enqueue(object : Callback<LeaderboardModel> {
            override fun onFailure(call: Call<LeaderboardModel>, t: Throwable) {
                Log.e(TAG, "onFailure " + t.message)
            }

            override fun onResponse(
                call: Call<LeaderboardModel>,
                response: Response<LeaderboardModel>
            ) {
                Log.i(TAG, "onResponse")
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body != null && body.code == 200) {
                        val data = body.data
                        // data may be null, and updateUI then does nothing.
                        updateUI(data)
                    } else if (body != null && body.code == 401) {
                        if (!isAdded) return
                        SPUtils.putString(activity, SPUtils.TOKEN, "")
                        if (CommonUtils.is_zh_CN()) {
                            val intent = Intent(activity, LoginActivity3::class.java)
                            intent.flags =
                                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                        } else {
                            val intent = Intent(activity, EmailLoginActivity3::class.java)
                            intent.flags =
                                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                        }
                    }
                }
            }
        })
    }

    private fun updateUI(dataBean: LeaderboardModel.DataBean?) {
        dataBean?.let {
            // A response that arrives before onResume or after onStop is dropped whole: the
            // header, rows, down and uid all stay as they were.
            if (!isActive) {
                return
            }
            val username = it.username
            val avatar = it.avatar
            // Kept in fields so the header click can send them later.
            down = it.down
            val nonstopNum = it.nonstopNum
            val rank = it.rank
            val total = it.total
            uid = it.uid
            // From now on the header click is enabled.
            headerLoaded = true
            val mNonstopNum = requireView().findViewById<TextView>(R.id.mNonstopNum)
            mNonstopNum.text = nonstopNum.toString()
            // Only 1 shows the liked icon; any other value shows the unliked one.
            if (down == 1) {
                requireView().findViewById<ImageView>(R.id.dianzan_iamge).setImageResource(R.drawable.daka_icon_like_yes)
            } else {
                requireView().findViewById<ImageView>(R.id.dianzan_iamge).setImageResource(R.drawable.daka_icon_like_no)
            }
            val paiming = requireView().findViewById<TextView>(R.id.paiming)
            paiming.text = rank.toString()
            val mDianzan = requireView().findViewById<TextView>(R.id.dianzan)
            mDianzan.text = total.toString()
            // Glide is bound to the activity; the load is skipped if the fragment has no activity.
            activity?.let {
                Glide.with(it)
                        .load(avatar)
                        .apply(RequestOptions.circleCropTransform())
                        .into(requireView().findViewById<ImageView>(R.id.mAvatar))
            }

            requireView().findViewById<TextView>(R.id.name).text = username
            // The field and the adapter get the same list, so row positions match list indices.
            list = it.list
            mAdapter?.setNewData(list)
        }
    }


    override fun onResume() {
        super.onResume()
        // Set after super so that updates are allowed from here on.
        isActive = true
    }

    override fun onStop() {
        super.onStop()
        // Cleared in onStop, not onPause, so updates still apply while the fragment is paused but
        // visible.
        isActive = false
    }
}
