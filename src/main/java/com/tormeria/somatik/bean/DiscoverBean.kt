package com.tormeria.somatik.bean

/**
 * The figures of the Discover page: totals of the user's circle and sign-ins.
 */
class DiscoverBean(var code: Int = 0, var data: DataBean? = null) {
    class DataBean(
        var calorieTotal: String? = null, var confirmedCount: String? = null, var curedCount: String? = null,
        var deadCount: String? = null, var distanceTotal: String = "", var friendCount: String? = null,
        var groupsTotal: String? = null, var maxSignNum: String? = null, var praiseCount: Int = 0,
        var signTotal: String? = null
    )
}
