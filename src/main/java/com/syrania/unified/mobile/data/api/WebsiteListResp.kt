/*
 * Holds a list response: status code, message and raw article maps.
 */
package com.syrania.unified.mobile.data.api

data class WebsiteListResp(
    val code: Int = -1, val msg: String? = null,
    val data: List<Map<String, Any?>>? = null
)
