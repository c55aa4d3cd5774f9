/*
 * Pairs a result code with a possibly null list of order briefs.
 */
package com.syrania.unified.mobile.data.api

data class RelatedOrdersResp(
    val code: Int,
    val data: List<CustomerOrderBrief>?
)
