package com.tormeria.somatik.model

import com.tormeria.somatik.bean.DakaItem

/**
 * The sign-in (daka) items the server lists for the user.
 */
class DakaItemModel(var code: Int = 0, var data: DataBean? = null) {
    class DataBean(var list: MutableList<ListBean>? = null) {
        class ListBean(var type: Int = 0, var cid: Int = 0, var name: String? = null) : DakaItem {
            override fun toString(): String = "ListBean(type=$type, cid=$cid, name=$name)"

            /** DaKaAdapter shows the item by its name. */
            override fun getItemName(): String? = name
        }
    }
}
