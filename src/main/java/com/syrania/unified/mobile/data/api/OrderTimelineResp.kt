/*
 * Pairs a response code with a nullable list of OrderTimelineNode entries.
 */
package com.syrania.unified.mobile.data.api

data class OrderTimelineResp(
    val code: Int,
    val data: List<OrderTimelineNode>?
)
