package com.tormeria.somatik.bean

/**
 * The server's WeChat Sport QR code for a watch: the text the code encodes.
 */
class QrCodeBean(var code: Int = 0, var data: DataBean? = null) {
    class DataBean(var qrcodeString: String? = null)
}
