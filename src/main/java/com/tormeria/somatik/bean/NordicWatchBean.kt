package com.tormeria.somatik.bean

/**
 * The server's watch faces for a watch model: each with the file the watch is updated with and its picture.
 */
class NordicWatchBean(var code: Int = 0, var data: List<DataBean>? = null) {
    class DataBean(var appFileUrl: String? = null, var imgUrl: String? = null)
}
