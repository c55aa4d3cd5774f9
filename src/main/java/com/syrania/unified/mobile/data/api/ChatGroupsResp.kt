/*
 * Pairs a required code and optional msg with a nullable ChatGroupsData payload.
 */
package com.syrania.unified.mobile.data.api

data class ChatGroupsResp(
    val code: Int,
    val msg: String?,
    val data: ChatGroupsData?
)
