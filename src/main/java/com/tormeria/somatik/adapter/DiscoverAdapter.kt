/*
 * Binds each DiscoverItem to a row by its numeric id, choosing a label and an icon for that id.
 * BaseQuickAdapter takes the item list from the constructor and calls convert once for each row it
 * shows. setMyData stores a separate DataBean and forces every row to rebind.
 */
package com.tormeria.somatik.adapter

import android.util.Log
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeria.somatik.R
import com.tormeria.somatik.bean.DiscoverBean
import com.tormeria.somatik.bean.DiscoverItem

class DiscoverAdapter(
        layoutResId: Int,
        data: List<DiscoverItem>?
) : BaseQuickAdapter<DiscoverItem, BaseViewHolder>(layoutResId, data) {
    private val TAG = DiscoverAdapter::class.java.simpleName
    private var data: DiscoverBean.DataBean? = null

    override fun convert(helper: BaseViewHolder, item: DiscoverItem) {
        Log.i(TAG, "convert")
        // Ids outside 0 to 7 match no branch, so neither view is set and a recycled row keeps the
        // label and image of the item it showed before.
        when (item.id) {
            0 -> {
                helper.setText(R.id.item_icon, mContext.getString(R.string.quanzi))
                helper.setImageResource(R.id.pic, R.drawable.discovery_circle)
            }
            1 -> {
                helper.setText(R.id.item_icon, mContext.getString(R.string.jiankangdaka))
                helper.setImageResource(R.id.pic, R.drawable.health)
            }
            2 -> {
                helper.setText(R.id.item_icon, mContext.getString(R.string.sport))
                helper.setImageResource(R.id.pic, R.drawable.motion)
            }
            3 -> {
                helper.setText(R.id.item_icon, mContext.getString(R.string.faxian_feiyanyiqing))
                helper.setImageResource(R.id.pic, R.drawable.epidemic)
            }
            4 -> {
                helper.setText(R.id.item_icon, mContext.getString(R.string.faxian_yuyueguahao))
                helper.setImageResource(R.id.pic, R.drawable.registered)
            }
            5 -> {
                helper.setText(R.id.item_icon, mContext.getString(R.string.count_health))
                helper.setImageResource(R.id.pic, R.drawable.calculator)
            }
            6 -> {
                // Ids 6 and 7 use fixed English labels rather than string resources, so their text
                // does not follow the device language; id 6 also reuses the icon of id 3.
                helper.setText(R.id.item_icon, "COVID-19")
                helper.setImageResource(R.id.pic, R.drawable.epidemic)
            }
            7 -> {
                helper.setText(R.id.item_icon, "Response Fund")
                helper.setImageResource(R.id.pic, R.drawable.home_list_icon_guahao)
            }
        }
    }

    /**
     * Replacing the bean calls notifyDataSetChanged, which makes the list run convert again for
     * every visible row.
     */
    fun setMyData(data: DiscoverBean.DataBean?) {
        this.data = data
        notifyDataSetChanged()
    }
}
