package com.tormeria.somatik.model

/**
 * The user's custom sign-in items; selected 1 shows an item, 0 hides it.
 */
class CustomeModel(var code: Int = 0, var data: List<DataBean>? = null) {
    class DataBean(var type: Int = 0, var cid: Int = 0, var name: String? = null, var selected: Int = 0)
}
