package com.tormeria.somatik.kotlin.bean

/**
 * The server's answer to saving the period settings: the record's id.
 */
class JingqiBean(var code: Int = 0, var data: DataBean? = null) {
    class DataBean(var id: Int = 0)
}
