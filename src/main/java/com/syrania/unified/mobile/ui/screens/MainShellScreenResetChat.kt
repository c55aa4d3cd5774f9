package com.syrania.unified.mobile.ui.screens

import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.ws.ChatWs

/** 点击消息横幅：切到聊天 Tab、清零未读、关闭横幅。 */
internal fun openChatFromBannerAction(
    current: MutableState<String>,
    chatUnread: MutableState<Int>,
    banner: MutableState<ChatWs.IncomingMsg?>
): () -> Unit = {
    current.value = "chat"
    chatUnread.value = 0
    banner.value = null
}
