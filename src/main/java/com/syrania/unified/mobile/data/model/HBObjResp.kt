/*
 * Single-object response envelope: status code, message and nullable payload.
 */
package com.syrania.unified.mobile.data.model

data class HBObjResp<T>(
    val code: Int = 0,
    val msg: String? = null,
    val data: T? = null
)
