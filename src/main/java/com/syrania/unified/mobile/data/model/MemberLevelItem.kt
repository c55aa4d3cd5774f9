/*
 * Describes one member level with its spending and order thresholds; unless set, discountPct is
 * 100.0, pointsRate is 1.0 and enabled is true.
 */
package com.syrania.unified.mobile.data.model

data class MemberLevelItem(
    val id: Long = 0,
    val level: Int = 0,
    val name: String? = null,
    val minSpent: Double = 0.0,
    val minOrders: Int = 0,
    val discountPct: Double = 100.0,
    val pointsRate: Double = 1.0,
    val benefits: String? = null,
    val enabled: Boolean = true,
    val createTime: String? = null,
)
