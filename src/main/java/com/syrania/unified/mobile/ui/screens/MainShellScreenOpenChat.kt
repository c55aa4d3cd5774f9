package com.syrania.unified.mobile.ui.screens

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

/** 打开会话：切到聊天 Tab、清零未读并进入会话详情。 */
internal fun openChatAction(
    nav: NavController,
    current: MutableState<String>,
    chatUnread: MutableState<Int>
): (Long) -> Unit = { id ->
    current.value = "chat"
    chatUnread.value = 0
    nav.navigate("chat/detail/$id")
}
