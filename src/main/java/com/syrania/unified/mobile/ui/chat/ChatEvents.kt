package com.syrania.unified.mobile.ui.chat

import kotlinx.coroutines.flow.MutableStateFlow

/** 会话页跨页事件：当前正在看的会话；订单页「联系顾客」指定、由会话页打开的会话。 */
object ChatEvents {
    @Volatile
    var currentConvId: Long? = null

    /** 待会话页打开的会话 id（会话页打开后置回 null） */
    val pendingConvId = MutableStateFlow<Long?>(null)

    fun selectOrderConv(convId: Long) {
        pendingConvId.value = convId
    }
}
