/*
 * Pairs a required code with an optional msg and one nullable group.
 */
package com.syrania.unified.mobile.data.api

data class ChatGroupResp(
    val code: Int,
    val msg: String?,
    val data: ChatGroupData?
)
