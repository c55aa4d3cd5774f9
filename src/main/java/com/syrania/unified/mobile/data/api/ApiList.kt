package com.syrania.unified.mobile.data.api

/** Map 式列表解包。 */
data class ApiList(val code: Int, val data: List<Map<String, Any>>?, val total: Int?)
