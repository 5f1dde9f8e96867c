package com.tormeria.somatik.kotlin.bean

/**
 * The server's dial backgrounds for the watch: each has its dial code and a picture.
 */
class BiaoPan(var code: Int = 0, var data: List<DataBean>? = null) {
    class DataBean(var dialCode: Int = 0, var imgUrl: String? = null)
}
