package com.syrania.unified.mobile.ui.screens.order

import android.content.Context
import android.widget.Toast

import kotlinx.coroutines.flow.FlowCollector

/**
 * @param ctx 成员 ctx 类型 Context 。
 * @property ctx 参见构造参数说明。
 */
internal class OrderScreenToastCollector(
    private val ctx: Context,
) : FlowCollector<String> {
    /**
     * 以短时 Toast 显示收到的消息。
     *
     * @param value 参数，类型 String 。
     */
    override suspend fun emit(value: String) {
        // Toast.makeText needs a Looper thread, so collect this on the main thread; each message
        // gets its own toast.
        Toast.makeText(ctx, value, Toast.LENGTH_SHORT).show()
    }
}
