package com.tormeria.somatik.kotlin.bean

/**
 * The server's period forecast for a month: one status per day (1 period, 2 forecast period,
 * 3 ovulation, 4 safe).
 */
class JingqiyuceBean(var code: Int = 0, var data: DataBean? = null) {
    class DataBean(var list: List<Int>? = null)
}
