package com.tormeria.somatik.kotlin.bean

/**
 * The server's plain answer: a result code and its message.
 */
class CommonResponse {
    var code: Int = 0
    var msg: String? = null

    override fun toString(): String = "CommonResponse(code=$code, msg=$msg)"
}
