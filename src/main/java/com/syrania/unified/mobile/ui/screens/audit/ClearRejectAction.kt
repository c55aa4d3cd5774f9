/*
 * Resets the shared rejecting state to null, undoing the order that AuditOrderItem's reject
 * callback stored there.
 */
package com.syrania.unified.mobile.ui.screens.audit

import androidx.compose.runtime.MutableState

import com.syrania.unified.mobile.data.api.AuditOrder

/** 清空当前驳回中的订单。 */
internal class ClearRejectAction(
    private val rejecting: MutableState<AuditOrder?>,
) : () -> Unit {
    override fun invoke() { rejecting.value = null }
}
