package com.tormeria.somatik.model

/**
 * The server's answer to adding a custom sign-in item: the new item.
 */
class CustomAddModel(var code: Int = 0, var data: DataBean = DataBean()) {
    class DataBean(var type: Int = 0, var cid: Int = 0, var name: String? = null)
}
