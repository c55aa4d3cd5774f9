package com.syrania.unified.mobile.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.ws.ChatWs
import com.syrania.unified.mobile.notify.PushManager
import kotlinx.coroutines.flow.FlowCollector

/** 收到聊天消息：不在聊天 Tab 时响提示音、显示横幅并累计未读。 */
internal fun incomingMessageCollector(
    ctx: Context,
    current: MutableState<String>,
    banner: MutableState<ChatWs.IncomingMsg?>,
    chatUnread: MutableState<Int>
): FlowCollector<ChatWs.IncomingMsg> = FlowCollector { msg ->
    if (current.value != "chat") {
        PushManager.playDing(ctx)
        banner.value = msg
        chatUnread.value = chatUnread.value + 1
    }
}
