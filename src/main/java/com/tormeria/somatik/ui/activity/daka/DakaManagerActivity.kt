/*
 * Lets the user sort check-in items into a shown list and a hidden list, reorder the shown ones by
 * drag, and add new items through a dialog. onCreate loads the items from the server and splits
 * them by their selected flag into showList and hideList, which the two adapters display. Taps on
 * an item's delete_add view move it between the lists and flip its flag. A name entered in the
 * dialog is posted to the server and, on success, appended to the hidden list. Pressing back sends
 * both lists in one request and leaves the screen only after a reply or a failure.
 */
package com.tormeria.somatik.ui.activity.daka

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.google.gson.Gson
import com.tormeria.somatik.AppApplication
import com.tormeria.somatik.R
import com.tormeria.somatik.adapter.DakaItemDragAdapter
import com.tormeria.somatik.custom.Constants
import com.tormeria.somatik.kotlin.RetrofitService
import com.tormeria.somatik.kotlin.activity.BaseActivity2
import com.tormeria.somatik.model.CustomAddModel
import com.tormeria.somatik.model.CustomeModel
import com.tormeria.somatik.ui.activity.login.EmailLoginActivity3
import com.tormeria.somatik.ui.activity.login.LoginActivity3
import com.tormeria.somatik.util.CommonUtils
import com.tormeria.somatik.util.SPUtils

import kotlinx.android.synthetic.main.activity_daka_manager.*

import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Manages which check-in items are shown or hidden; the order and selection are saved on back.
 */
class DakaManagerActivity : BaseActivity2(), CustomDialogFragment.OnFragmentInteractionListener {

    private val TAG = DakaManagerActivity::class.java.simpleName

    /**
     * Adapter for the shown items and the only one with drag enabled; it is null until onCreate
     * builds it, which is why the network callbacks use safe calls on it.
     */
    private var mAdapter: DakaItemDragAdapter? = null
    private var mHideAdapter: DakaItemDragAdapter? = null
    /**
     * Assigned in onCreate before any request is made, and reused by every later request on this
     * screen.
     */
    private lateinit var token: String
    private lateinit var retrofitService: RetrofitService

    /**
     * Items with selected == 1. The field is reassigned when the load finishes, so code must read
     * it through the field rather than keep an earlier reference.
     */
    private var showList = mutableListOf<CustomeModel.DataBean>()
    private var hideList = mutableListOf<CustomeModel.DataBean>()

    /**
     * Called by the dialog with the entered name; an empty name shows a message and sends nothing.
     */
    override fun onFragmentInteraction(name: String) {
        Log.i(TAG, name)
        if (name.isEmpty()) {
            val tip: String = getString(R.string.daka_shixiangmingchengbukeweikong)
            showMessage(tip)
            return
        }

        val jsonObject = JSONObject()
        try {
            jsonObject.put("name", name)
            // The timestamp is in whole seconds, sent as a string: 12,345 ms becomes "12".
            jsonObject.put("timestamp", (System.currentTimeMillis() / 1000L).toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val s = jsonObject.toString()
        Log.i(TAG, s)
        val requestBody = RequestBody.create(Constants.JSON, s)

        // Success is judged by the code field in the body as well as the HTTP status; body codes
        // other than 200 and 401 are ignored.
        retrofitService.add(token, requestBody).enqueue(object : Callback<CustomAddModel> {
            override fun onFailure(call: Call<CustomAddModel>, t: Throwable) {
                Log.e(TAG, t.message)
            }

            override fun onResponse(call: Call<CustomAddModel>, response: Response<CustomAddModel>) {
                Log.i(TAG, "onResponse")
                if (response.isSuccessful) {
                    val model = response.body()
                    Log.i(TAG, model.toString())
                    model?.apply {
                        when (code) {
                            200 -> {
                                // The new item starts hidden (selected 0), taking type, cid and
                                // name from the reply, and setNewData redraws the hidden list with
                                // it.
                                hideList.add(CustomeModel.DataBean(data.type, data.cid, data.name, 0))
                                mHideAdapter?.setNewData(hideList)
                            }
                            401 -> {
                                // A 401 clears the stored token and opens the login screen chosen
                                // by locale; the flags start a fresh task, so back cannot return
                                // here.
                                SPUtils.putString(this@DakaManagerActivity, "token", "")
                                if (CommonUtils.is_zh_CN()) {
                                    val intent = Intent(this@DakaManagerActivity, LoginActivity3::class.java)
                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    startActivity(intent)
                                } else {
                                    val intent = Intent(this@DakaManagerActivity, EmailLoginActivity3::class.java)
                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    startActivity(intent)
                                }
                            }
                        }
                    }
                }
            }

        })

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor(R.color.color_24c5a3)
        setContentView(R.layout.activity_daka_manager)
        mTitle.setTitle(getString(R.string.daka_guanlishixiang))
        token = SPUtils.getString(this, "token", "")
        retrofitService = AppApplication.retrofit2_2.create(RetrofitService::class.java)
        // The load is enqueued before the adapters exist. Its results reach the screen only
        // through setNewData, because the adapters were built over the empty initial lists.
        retrofitService.getCustomized(token).enqueue(object : Callback<CustomeModel> {
            override fun onFailure(call: Call<CustomeModel>, t: Throwable) {
                Log.e(TAG, "onFailure")
            }

            override fun onResponse(call: Call<CustomeModel>, response: Response<CustomeModel>) {
                Log.i(TAG, "onResponse")
                if (response.isSuccessful) {
                    val body = response.body()
                    body?.apply {
                        when (code) {
                            200 -> {
                                val data = data as MutableList<CustomeModel.DataBean>
                                // Items are split only by selected: 1 goes to the shown list, 0 to
                                // the hidden one, and any other value to neither.
                                showList = data.filter { it.selected == 1 } as MutableList<CustomeModel.DataBean>
                                hideList = data.filter { it.selected == 0 } as MutableList<CustomeModel.DataBean>
                                mAdapter?.setNewData(showList)
                                mHideAdapter?.setNewData(hideList)
                            }
                            401 -> {
                                // Same sign-out path as in onFragmentInteraction.
                                SPUtils.putString(this@DakaManagerActivity, "token", "")
                                if (CommonUtils.is_zh_CN()) {
                                    val intent = Intent(this@DakaManagerActivity, LoginActivity3::class.java)
                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    startActivity(intent)
                                } else {
                                    val intent = Intent(this@DakaManagerActivity, EmailLoginActivity3::class.java)
                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    startActivity(intent)
                                }
                            }
                        }
                    }
                }
            }

        })

        addedList.layoutManager = LinearLayoutManager(this)
        noAddedList.layoutManager = LinearLayoutManager(this)
        mAdapter = DakaItemDragAdapter(showList, 1)
        mHideAdapter = DakaItemDragAdapter(hideList, 0)

        // Only the shown list is attached to the touch helper, so only shown items can be dragged.
        val callback = ItemDragAndSwipeCallback(mAdapter)
        val touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(findViewById(R.id.addedList))

        mAdapter?.enableDragItem(touchHelper)
        mAdapter?.setOnItemDragListener(listener)
        addedList.adapter = mAdapter
        noAddedList.adapter = mHideAdapter

        mTitle.setLeftImgOnclickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                onBackPressed()
            }
        })
        // The right title icon opens the dialog whose result arrives in onFragmentInteraction.
        mTitle.setRightImgOnclickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val customDialogFragment = CustomDialogFragment.newInstance()
                customDialogFragment.show(supportFragmentManager, "tiwen")
            }
        })


        // Moves the tapped shown item to the end of the hidden list. For example, shown [A,B,C]
        // with i = 1 leaves [A,C] and appends B to hidden. The flag is cleared first so that save
        // reports the item as hidden.
        mAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, i: Int) {
                if (view.id == R.id.delete_add) {
                    Log.i(TAG, "sos position: $i")
                    val dataBean = showList[i]
                    dataBean.selected = 0
                    hideList.add(dataBean)
                    mHideAdapter?.setNewData(hideList)
                    showList.removeAt(i)
                    mAdapter?.setNewData(showList)
                }
            }

        })

        // Mirror of the handler above: the hidden item at i gets selected 1 and is appended to the
        // end of the shown list.
        mHideAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, i: Int) {
                if (view.id == R.id.delete_add) {
                    Log.i(TAG, "sos position: $i")
                    val dataBean = hideList[i]
                    dataBean.selected = 1
                    showList.add(dataBean)
                    mAdapter?.setNewData(showList)
                    hideList.removeAt(i)
                    mHideAdapter?.setNewData(hideList)
                }
            }

        })

    }

    /**
     * The drag callbacks only log; the reordering itself is done by the adapter and the touch
     * helper.
     */
    val listener = object : OnItemDragListener {
        override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, position: Int) {
            Log.d(TAG, "drag start")
        }

        override fun onItemDragMoving(source: RecyclerView.ViewHolder?, from: Int, target: RecyclerView.ViewHolder?, to: Int) {
            Log.d(TAG, "move from: " + target?.getAdapterPosition() + " to: " + source?.getAdapterPosition())
        }

        override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, position: Int) {
            Log.d(TAG, "drag end")
        }
    }

    /**
     * Sends shown items first, then hidden ones, in a single JSON array. For example, shown [A,C]
     * and hidden [B] become [A,C,B], each item carrying its own selected flag.
     */
    private fun save() {
        val arrayList = arrayListOf<CustomeModel.DataBean>()
        arrayList.addAll(showList)
        arrayList.addAll(hideList)
        val joinToString = Gson().toJson(arrayList)
        Log.i(TAG, joinToString)
        val requestBody = RequestBody.create(Constants.JSON, joinToString)

        retrofitService.save(token, requestBody).enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Log.e(TAG, "onFailure")
                // Calls the base class's back handling directly, because this class's override
                // would start another save.
                super@DakaManagerActivity.onBackPressed()
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                Log.i(TAG, "onResponse")
                // The screen closes on any reply, whatever its HTTP status, before the body is
                // read for logging.
                super@DakaManagerActivity.onBackPressed()
                val body = response.body()
                val s = body?.string()
                Log.i(TAG, s)
            }
        })

    }

    override fun onBackPressed() {
        // The activity finishes once the save has a reply; a failed save is only logged and the
        // user is not told.
        save()

    }

}
