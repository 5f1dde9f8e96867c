/*
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor
 * and the objects can be created empty before being filled. The user's own row sits in DataBean
 * next to the list.
 */
package com.tormeria.somatik.model

/**
 * A leaderboard: the user's own row and the list of rows.
 */
class LeaderboardModel(var code: Int = 0, var data: DataBean? = null) {
    class DataBean(
        var username: String? = null, var avatar: String? = null, var down: Int = 0, var nonstopNum: Int = 0,
        var rank: Int = 0, var total: Int = 0, var uid: Int = 0, var list: MutableList<ListBean>? = null
    ) {
        /**
         * A list row carries the same fields as the user's own row in DataBean, but no nested
         * list.
         */
        class ListBean(
            var username: String? = null, var avatar: String? = null, var down: Int = 0, var nonstopNum: Int = 0,
            var rank: Int = 0, var total: Int = 0, var uid: Int = 0
        )
    }
}
