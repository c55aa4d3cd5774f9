package com.syrania.unified.mobile.ui.screens.order

import kotlinx.coroutines.flow.FlowCollector

/**
 * @param onOpenSession 成员 onOpenSession 类型 (Long) -> Unit 。
 * @property onOpenSession 参见构造参数说明。
 */
internal class OrderScreenOpenSessionCollector(
    private val onOpenSession: (Long) -> Unit,
) : FlowCollector<Long> {
    /**
     * 将收到的会话 ID 交给 [onOpenSession]。
     *
     * @param value 参数，类型 Long 。
     */
    override suspend fun emit(value: Long) { onOpenSession(value) }
}
