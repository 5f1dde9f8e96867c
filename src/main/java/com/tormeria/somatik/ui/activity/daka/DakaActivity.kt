/*
 * Lists check-in items from the server in a two-column grid and signs one in when it is tapped.
 * Tapping posts the item's cid with the current time in seconds. If the reply code is 200, the
 * detail screen opens with the item's type, cid and name. A reply code of 401 blanks the stored
 * token and restarts at a login screen chosen by locale. The token is read once in onCreate and
 * used by both requests. getData runs in onCreate and again in onRestart, so the list refreshes
 * when the user comes back. The right title icon opens the manager screen.
 */
package com.tormeria.somatik.ui.activity.daka

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.tormeria.somatik.AppApplication
import com.tormeria.somatik.R
import com.tormeria.somatik.adapter.DaKaAdapter
import com.tormeria.somatik.bean.DakaItem
import com.tormeria.somatik.custom.Constants
import com.tormeria.somatik.kotlin.RetrofitService
import com.tormeria.somatik.kotlin.activity.BaseActivity2
import com.tormeria.somatik.kotlin.bean.CommonResponse
import com.tormeria.somatik.model.DakaItemModel
import com.tormeria.somatik.ui.activity.login.EmailLoginActivity3
import com.tormeria.somatik.ui.activity.login.LoginActivity3
import com.tormeria.somatik.util.CommonUtils
import com.tormeria.somatik.util.SPUtils

import kotlinx.android.synthetic.main.activity_daka.*

import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 打卡记录页面
 */
class DakaActivity : BaseActivity2() {
    val tag = DakaActivity::class.java.simpleName
    private var daKaAdapter: DaKaAdapter? = null
    /**
     * Only the initial, empty data given to the adapter; getData swaps in the server's list
     * through setNewData rather than filling this field.
     */
    private var dakaList: MutableList<DakaItemModel.DataBean.ListBean> = ArrayList()
    lateinit var retrofitService: RetrofitService
    /**
     * Assigned in onCreate before getData or any click can use it; falls back to "" when nothing
     * is stored.
     */
    lateinit var token:String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_daka)
        retrofitService =AppApplication.retrofit2_2.create(RetrofitService::class.java)
        token = SPUtils.getString(this, SPUtils.TOKEN, "")
        Log.i(tag, if (token.isEmpty()) "token empty" else "token present")
        mTitle.setTitle(getString(R.string.jiankangdaka))
        //初始化状态栏
        setStatusBarColor(R.color.color_24c5a3)
        daKaAdapter = DaKaAdapter(R.layout.item_daka, dakaList as List<DakaItem>)
        // Every item takes one span, so with the span count of 2 below, two items share a row.
        daKaAdapter?.setSpanSizeLookup { gridLayoutManager, position -> 1 }
        //设置item的点击事件
        daKaAdapter?.setOnItemChildClickListener() { adapter, view, position ->
            Log.i(tag, "onItemChildClick: " + position)
        }
        val manager = GridLayoutManager(this, 2)
        recyclerView.layoutManager = manager
        recyclerView.adapter = daKaAdapter
        mTitle.setRightImgOnclickListener { v ->
            val intent = Intent(this@DakaActivity, DakaManagerActivity::class.java)
            startActivity(intent)
        }
        // Whole-item taps are handled here; the child-click listener above only logs.
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The cast assumes adapter items are the ListBean objects delivered by getData.
                val bean: DakaItemModel.DataBean.ListBean = adapter.getItem(position) as DakaItemModel.DataBean.ListBean
                Log.i(tag, bean.toString())
                val jsonObject = JSONObject()
                try {
                    // Seconds as a string, e.g. 12345678 ms becomes "12345".
                    jsonObject.put("timestamp", (System.currentTimeMillis()/1000).toString())
                    jsonObject.put("cid", bean.cid)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                val json = jsonObject.toString()
                Log.i(tag, json)
                val body: RequestBody = RequestBody.create(Constants.JSON, json)
                // The token and the item's type go alongside the JSON body; the call runs
                // asynchronously.
                retrofitService.sign(token, bean.type, body).enqueue(object : Callback<CommonResponse> {
                    override fun onResponse(call: Call<CommonResponse>, response: Response<CommonResponse>) {
                        Log.i(tag, "onResponse")
                        // For a non-2xx HTTP response Retrofit's body() is null, so nothing
                        // happens. The 200/401 checks below read the code field inside the body.
                        val commonBean = response.body()
                        Log.i(tag, commonBean.toString())
                        if (commonBean != null) {
                            if (commonBean.code == 200) {
                                // The detail screen opens only after the server accepts the
                                // sign-in.
                                val intent = Intent(this@DakaActivity, DakaDetailActivity::class.java)
                                intent.putExtra("type", bean.type)
                                intent.putExtra("id", bean.cid)
                                intent.putExtra("name", bean.name)
                                startActivity(intent)
                            }else if (commonBean!=null && commonBean!!.code==401){
                                // Blanks the value under "token". Then LoginActivity3 opens when
                                // is_zh_CN() is true, and EmailLoginActivity3 otherwise.
                                // NEW_TASK|CLEAR_TASK drops this activity and its back stack, so
                                // back cannot return here.
                                SPUtils.putString(this@DakaActivity, "token", "")
                                if (CommonUtils.is_zh_CN()){
                                    val intent = Intent(this@DakaActivity, LoginActivity3::class.java)
                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    startActivity(intent)
                                }else{
                                    val intent = Intent(this@DakaActivity, EmailLoginActivity3::class.java)
                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    startActivity(intent)
                                }

                            }
                        }
                    }

                    // Network failures are ignored: no message, no navigation.
                    override fun onFailure(call: Call<CommonResponse>, t: Throwable) {}
                })
            }
        })
        getData()
    }

    /**
     * Fetches the check-in list for the stored token and the current locale, and replaces the
     * adapter's items; each call builds its own service instance.
     */
    private fun getData() {
        val retrofit_2 = AppApplication.retrofit2_2.create(RetrofitService::class.java)
        val lang = CommonUtils.getLocale()
        // The time is sent as whole seconds truncated to Int, e.g. 12345678 ms becomes 12345.
        retrofit_2.dakaInfo(token, (System.currentTimeMillis() / 1000).toInt(), lang).enqueue(object :
            Callback<DakaItemModel> {
            override fun onResponse(call: Call<DakaItemModel>, response: Response<DakaItemModel>) {
                Log.i(tag, "onResponse")
                val model = response.body()
                if (model != null) {
                    when (model.code) {
                        // Only a 200 reply with non-null data changes the list; any other code
                        // apart from 401 leaves it as it was.
                        200 -> if (model.data != null) {
                            val dataBean = model.data
                            val dakaList = dataBean?.list
                            daKaAdapter?.setNewData(dakaList as List<DakaItem>?)
                        }
                        // Same handling as a 401 from the sign request: clear the token and
                        // restart at the locale-specific login screen.
                        401 -> {
                            //Token失效
                            SPUtils.putString(this@DakaActivity, "token", "")
                            if (CommonUtils.is_zh_CN()){
                                val intent = Intent(this@DakaActivity, LoginActivity3::class.java)
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                startActivity(intent)
                            }else{
                                val intent = Intent(this@DakaActivity, EmailLoginActivity3::class.java)
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                startActivity(intent)
                            }

                        }
                    }
                }
            }

            override fun onFailure(call: Call<DakaItemModel>, t: Throwable) {
                // Failure is only logged; the grid keeps its previous items.
                Log.i(tag, "onFailure" + t.message)
            }
        })
    }

    /**
     * Runs when the activity comes back from stopped, e.g. after the detail or manager screen, so
     * completed sign-ins show up in a refreshed list.
     */
    override fun onRestart() {
        super.onRestart()
        Log.i(tag, "onRestart")
        getData()
    }
}
