/*
 * A result code plus an optional id, creation time and message.
 */
package com.syrania.unified.mobile.data.api

data class ReplyResp(
    val code: Int,
    val id: Long?,
    val createTime: String?,
    val msg: String?
)
