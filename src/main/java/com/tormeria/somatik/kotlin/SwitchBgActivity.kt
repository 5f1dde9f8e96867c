/*
 * Shows a grid of dial faces fetched for the project number stored under "xiangmubianhao" in
 * SPUtils. A tap passes the chosen face's dialCode to CommandManager.setBiaoPan. The fetched items
 * live in the list field, which the adapter reads for its count, items and images. The adapter is
 * attached before any data arrives, so the grid stays empty until onResponse assigns list and
 * calls notifyDataSetChanged. The tap handler adds the slot number stored under "biaopan_num".
 */
package com.tormeria.somatik.kotlin

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.tormeria.somatik.AppApplication
import com.tormeria.somatik.R
import com.tormeria.somatik.kotlin.bean.BiaoPan
import com.tormeria.somatik.manager.CommandManager
import com.tormeria.somatik.util.SPUtils
import com.tormeria.somatik.view.CommonTitleLayout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SwitchBgActivity : AppCompatActivity() {

    companion object {
        private val TAG: String = SwitchBgActivity::class.java.getSimpleName()
    }

    /**
     * Null until a response with code 200 arrives; every reader treats null as no items.
     */
    private var list: List<BiaoPan.DataBean>? = null
    private lateinit var myAdapter: MyAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_switch_bg)
        findViewById<CommonTitleLayout>(R.id.common_title).setTitle(getString(R.string.bg_switch))

        //初始化服务命令
        val commandManager = CommandManager.getInstance(this)

        val service: RetrofitService = AppApplication.retrofit2_2.create(RetrofitService::class.java)

        // Must be assigned before the request is enqueued, because onResponse calls
        // notifyDataSetChanged on it.
        myAdapter = MyAdapter()

        // The project number defaults to 0 when nothing is stored and is sent as a string.
        service.getBiaoPan(SPUtils.getInt(this, "xiangmubianhao", 0).toString())
            .enqueue(object : Callback<BiaoPan> {
                override fun onFailure(call: Call<BiaoPan>, t: Throwable) {
                    Log.i(TAG, "onFailure")
                }

                override fun onResponse(call: Call<BiaoPan>, response: Response<BiaoPan>) {
                    val biaoPan = response.body()
                    Log.i(TAG, "onResponse" + biaoPan.toString())
                    // A null body or a non-200 code leaves list unchanged, so the grid keeps what
                    // it showed.
                    if (biaoPan != null && biaoPan.code == 200) {
                        list = biaoPan.data
                        Log.i(TAG, "list" + list.toString())
                        //刷新数据
                        myAdapter.notifyDataSetChanged()
                    }
                }
            })

        findViewById<GridView>(R.id.gridView_biao).setAdapter(myAdapter)
        findViewById<GridView>(R.id.gridView_biao).setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val dataBean = list?.get(position)
                val dialCode = dataBean?.dialCode
                Log.i(TAG, "onItemClick:$position dialCode$dialCode")
                // Items with a null dialCode do nothing; biaopan_num defaults to 0 when unset.
                dialCode?.let {
                    val biaopan_num = SPUtils.getInt(this@SwitchBgActivity, "biaopan_num", 0)
                    commandManager.setBiaoPan(biaopan_num, dialCode)

                }
            }
        })
    }



    inner class MyAdapter : BaseAdapter() {
        override fun getCount(): Int {
            // Reports zero rows until list is filled.
            return if (list != null) list!!.size else 0
        }

        override fun getItem(position: Int): Any {
            return list?.get(position) as Any
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val holder: ViewHolder
            val v: View
            if (convertView == null) {
                // Rows are inflated only when no recycled view is offered; the holder goes into
                // the tag, so recycled views skip the findViewById lookups.
                v = layoutInflater.inflate(R.layout.item_grid_biaopan, parent, false)
                holder = ViewHolder()
                holder.myLayout = v.findViewById(R.id.all)
                holder.pic = v.findViewById(R.id.pic)
                v.tag = holder
            } else {
                v = convertView
                holder = v.tag as ViewHolder
            }
            val dataBean = list?.get(position)

            // The placeholder goes in first so a recycled cell drops the previous item's picture
            // while Glide loads imgUrl.
            holder.pic.setImageResource(R.drawable.about_logo)
            Glide.with(this@SwitchBgActivity).load(dataBean?.imgUrl).into(holder.pic)

            return v
        }

        inner class ViewHolder {
            lateinit var myLayout: LinearLayout
            lateinit var pic: ImageView
        }
    }
}
