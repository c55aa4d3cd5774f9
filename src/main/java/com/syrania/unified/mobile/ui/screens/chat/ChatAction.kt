/*
 * Defines chat actions as fixed singletons such as Complaint and Ticket, each with a label,
 * message prefix, input hint and draft type string.
 */
package com.syrania.unified.mobile.ui.screens.chat

internal sealed class ChatAction(
    val label: String,
    val prefix: String,
    val hint: String,
    val draftType: String
) {
    data object Complaint : ChatAction(label = "投诉", prefix = "【投诉记录】", hint = "请记录投诉原因、诉求和初步处理意见", draftType = "complaint")

    data object Ticket : ChatAction(label = "工单", prefix = "【服务工单】", hint = "请描述问题、处理目标或需要跟进的事项", draftType = "ticket")
}
