package com.tormeria.somatik.model

/**
 * The sign-in (daka) items the server lists for the user.
 */
class DakaItemModel(var code: Int = 0, var data: DataBean? = null) {
    class DataBean(var list: MutableList<ListBean>? = null) {
        class ListBean(var type: Int = 0, var cid: Int = 0, var name: String? = null) {
            override fun toString(): String = "ListBean(type=$type, cid=$cid, name=$name)"
        }
    }
}
