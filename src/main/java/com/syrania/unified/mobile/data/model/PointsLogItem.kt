/*
 * Describes one points log entry; every field has a default, so it can be built without arguments.
 */
package com.syrania.unified.mobile.data.model

data class PointsLogItem(
    val id: Long = 0,
    val userId: Long? = null,
    val change: Int = 0,
    val balanceAfter: Int = 0,
    val type: String? = null,
    val reason: String? = null,
    val refId: String? = null,
    val createTime: String? = null
)
