/*
 * Resets the shared detail state to null, undoing the order that AuditOrderItem's detail callback
 * stored there.
 */
package com.syrania.unified.mobile.ui.screens.audit

import androidx.compose.runtime.MutableState

import com.syrania.unified.mobile.data.api.AuditOrder

/** 清空当前查看详情的订单。 */
internal class ClearDetailAction(
    private val detail: MutableState<AuditOrder?>,
) : () -> Unit {
    override fun invoke() { detail.value = null }
}
