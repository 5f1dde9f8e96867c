/*
 * Shows a country leaderboard and lets the user like their own entry or other users' entries. The
 * current country and coordinates come from SPUtils, and the list is fetched through
 * RetrofitService.country. Results fill a header and a PaihangbangAdapter list. A like is sent
 * through praise, and a successful reply fetches the whole list again. Any 401 reply clears the
 * stored token and opens a login screen; isActive and needsRefresh hold back results that arrive
 * while the fragment is not between onResume and onStop.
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
import java.util.HashMap

class LeaderboardCountryFragment : Fragment() {
    private val TAG = LeaderboardCountryFragment::class.java.simpleName

    /**
     * Read from the "type" argument (0 if absent) and passed as the type parameter to both country
     * and praise.
     */
    private var type = 0
    private lateinit var token:String
    /**
     * True only between onResume and onStop; updateUI checks it before touching views.
     */
    private var isActive = false
    /**
     * Set when a result was dropped because the fragment was inactive, so onResume knows to fetch
     * again.
     */
    private var needsRefresh = false
    /**
     * Like state and user id of the header entry, copied from the last applied result; both stay 0
     * until updateUI runs.
     */
    private var down = 0
    private var uid = 0

    /**
     * Kept in step with the adapter's data so click positions can index into it; null until the
     * first applied result.
     */
    private var list: List<LeaderboardModel.DataBean.ListBean>? = null
    private var mAdapter: PaihangbangAdapter? = null

    private lateinit var retrofitService: RetrofitService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back press finishes the whole host activity instead of popping the fragment.
        requireActivity().onBackPressedDispatcher.addCallback(this, true){
            activity?.finish()
        }
        arguments?.let {
            type = it.getInt("type")
        }
        Log.i(TAG, "type: $type")

        // An empty string is used when no token is stored; a 401 reply later resets it to empty as
        // well.
        token = SPUtils.getString(activity, "token", "")
        retrofitService = AppApplication.retrofit2_2.create(RetrofitService::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_leaderboard_country, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // At this point list is still null; rows only appear after updateUI calls setNewData.
        mAdapter = PaihangbangAdapter(R.layout.item_paihangbang, list)
        val manager = LinearLayoutManager(activity)
        val mRecyclerView: RecyclerView = requireView().findViewById(R.id.mRecyclerView)
        mRecyclerView.adapter = mAdapter
        mRecyclerView.layoutManager = manager
        // This fetch can complete before onResume sets isActive; in that case updateUI drops it,
        // and onResume fetches again.
        getList()
        val mDianzan = requireView().findViewById<ImageView>(R.id.dianzan_iamge)
        mDianzan.setOnClickListener {
            // Uses the header's stored state, so a tap before any result applied sends down 1 with
            // uid 0.
            dianZan(down, uid)
        }

        mAdapter?.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.tv_ranking_like) {
                Log.i(TAG, "sos position: $position")
                // A null list gives a null item, and the null check below then skips the request.
                val item = list?.get(position)
                val down = item?.down
                // These locals shadow the down and uid fields, so a row tap never changes the
                // header state.
                val uid = item?.uid
                if (down != null && uid != null) {
                    dianZan(down, uid)
                }
            }
        }
    }

    private fun dianZan(down: Int, uid: Int) {
        // toggles the current like state
        val jsonObject = JSONObject()
        try {
            // Sends the opposite state: down 1 becomes 2, and any other value (0 or 2) becomes 1.
            jsonObject.put("down", if (down == 1) 2 else 1)
            // Seconds since the epoch, e.g. 1700000000123 ms gives 1700000000.
            jsonObject.put("timestamp", System.currentTimeMillis() / 1000)//秒
            // The body's type is always 2, separate from the type field sent as a call parameter.
            jsonObject.put("type", 2)
            jsonObject.put("uid", uid)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i(TAG, jsonObject.toString())
        val body = RequestBody.create(Constants.JSON, jsonObject.toString())
        retrofitService.praise(token, type, body).enqueue(object : Callback<CommonResponse> {
            override fun onResponse(
                call: Call<CommonResponse>,
                response: Response<CommonResponse>
            ) {
                Log.i(TAG, "onResponse")
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body != null && body.code == 200) {
                        // The new like state is not applied locally; the refetched list is what
                        // updates the icon and counts.
                        getList()
                    } else if (body != null && body.code == 401) {
                        // If the fragment is detached, the 401 is ignored and the token is left as
                        // it was.
                        val act = activity ?: return
                        SPUtils.putString(act, "token", "")
                        if (CommonUtils.is_zh_CN()) {
                            val intent = Intent(act, LoginActivity3::class.java)
                            // Clearing the task removes this activity, so back from the login
                            // screen cannot return here.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            act.startActivity(intent)
                        } else {
                            val intent = Intent(act, EmailLoginActivity3::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            act.startActivity(intent)
                        }

                    }
                }
            }

            override fun onFailure(call: Call<CommonResponse>, t: Throwable) {
                // Network failures are only logged, so the UI keeps its last state.
                Log.e(TAG, "onFailure " + t.message)
            }
        })
    }

    private fun getList() {
        // Defaults are an empty country and 0f coordinates when nothing is stored.
        val country = SPUtils.getString(activity, "country", "")
        val latitude = SPUtils.getFloat(activity, "latitude", 0f)//纬度
        val longitude = SPUtils.getFloat(activity, "longitude", 0f)//经度
        Log.i(TAG, "country: $country")
        Log.i(TAG, "latitude: $latitude")
        Log.i(TAG, "longitude: $longitude")
        val map: MutableMap<String, String> = HashMap()
        // All query values are strings, so the float coordinates are sent in their toString form,
        // e.g. "12.5".
        map["timestamp"] = (System.currentTimeMillis() / 1000).toString()//秒
        map["country"] = country
        map["lon"] = longitude.toString()
        map["lat"] = latitude.toString()
        retrofitService.country(token, type, map).enqueue(object : Callback<LeaderboardModel?> {
            override fun onFailure(call: Call<LeaderboardModel?>, t: Throwable) {
                Log.e(TAG, "onFailure " + t.message)
            }

            override fun onResponse(
                call: Call<LeaderboardModel?>,
                response: Response<LeaderboardModel?>
            ) {
                Log.i(TAG, "onResponse")
                if (response.isSuccessful) {
                    val body = response.body()
                    // Replies with other codes, unsuccessful HTTP statuses and null bodies are
                    // ignored without changing anything.
                    if (body != null && body.code == 200) {
                        val data = body.data
                        updateUI(data)
                    } else if (body != null && body.code == 401) {
                        val act = activity ?: return
                        SPUtils.putString(act, "token", "")
                        if (CommonUtils.is_zh_CN()) {
                            val intent = Intent(act, LoginActivity3::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            act.startActivity(intent)
                        } else {
                            val intent = Intent(act, EmailLoginActivity3::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            act.startActivity(intent)
                        }

                    }
                }
            }
        })
    }

    private fun updateUI(data: LeaderboardModel.DataBean?) {
        // A null data block leaves the screen unchanged.
        if (data != null) {
            // Results that arrive outside the onResume to onStop window are dropped; the list is
            // fetched again on the next onResume. The requireView calls below rely on the view
            // still existing.
            if (!isActive){
                needsRefresh = true
                return
            }
            val username = data.username
            val avatar = data.avatar
            // Stored in fields so the header like button toggles against the state the server last
            // reported.
            down = data.down
            val nonstopNum = data.nonstopNum
            val rank = data.rank
            val total = data.total
            uid = data.uid
            val mNonstopNum = requireView().findViewById<TextView>(R.id.mNonstopNum)
            mNonstopNum.text = nonstopNum.toString()
            // Only 1 shows the liked icon; 0, 2 or any other value shows the unliked icon.
            if (down == 1) {
                requireView().findViewById<ImageView>(R.id.dianzan_iamge).setImageResource(R.drawable.daka_icon_like_yes)
            } else {
                requireView().findViewById<ImageView>(R.id.dianzan_iamge).setImageResource(R.drawable.daka_icon_like_no)
            }
            val paiming = requireView().findViewById<TextView>(R.id.paiming)
            paiming.text = rank.toString()
            val dianzan = requireView().findViewById<TextView>(R.id.dianzan)
            dianzan.text = total.toString()
            if (activity != null) {
                Glide.with(activity!!)
                    .load(avatar)
                    .apply(RequestOptions.circleCropTransform())
                    .into(requireView().findViewById(R.id.mAvatar))
            }
            val mName = requireView().findViewById<TextView>(R.id.name)
            mName.text = username
            // The field is replaced together with the adapter data so row positions and list
            // indexes match.
            list = data.list
            mAdapter?.setNewData(list)
        }
    }

    override fun onResume() {
        super.onResume()
        isActive = true
        if (needsRefresh) {
            // The flag is cleared before fetching; if this result is also dropped, updateUI sets
            // it again.
            needsRefresh = false
            getList()
        }
    }

    override fun onStop() {
        super.onStop()
        // After this, late responses set needsRefresh instead of updating views.
        isActive = false
    }
}
