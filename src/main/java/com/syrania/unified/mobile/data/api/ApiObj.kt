package com.syrania.unified.mobile.data.api

/** Map 式对象解包。 */
data class ApiObj(val code: Int, val data: Map<String, Any>?)
