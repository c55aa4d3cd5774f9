/*
 * Nullable sessionId, group list and total; total isn't tied to the list's size.
 */
package com.syrania.unified.mobile.data.api

data class ChatGroupsData(
    val sessionId: Long?,
    val groups: List<ChatGroupData>?,
    val total: Int?
)
