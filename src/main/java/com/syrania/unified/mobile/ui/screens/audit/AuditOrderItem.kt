/*
 * Draws the order at one list index as an OrderCard with a 10 dp gap below it. The buttons are
 * enabled only while the state is not from cache. Passing calls vm.pass with the user name, or a
 * fixed label when the name is empty. Reject and detail only store the order in shared states,
 * which ClearRejectAction and ClearDetailAction later reset to null.
 */
package com.syrania.unified.mobile.ui.screens.audit

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.syrania.unified.mobile.data.api.AuditOrder

/** 列表中的单个订单卡及其下方间距。 */
internal class AuditOrderItem(
    private val items: List<AuditOrder>,
    private val s: State<AuditTodoState>,
    private val vm: AuditTodoViewModel,
        private val userName: State<String>,
    private val rejecting: MutableState<AuditOrder?>,
    private val detail: MutableState<AuditOrder?>,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or this throws.
        val o = items[index]
        val canOp = !s.value.fromCache
        // onPass 每次重组新建；onReject / onDetail 按 o remember，订单不变时复用同一回调。
        val onPass = {
            ((((vm.pass(o, (((userName.value).takeIf { ((it.length) > 0) } ?: "手机端"))))))) }
        val onReject = remember(o) { { rejecting.value = o } }
        val onDetail = remember(o) { { detail.value = o } }
        OrderCard(
            order = o,
            enabled = canOp,
            onPass = onPass,
            onReject = onReject,
            onDetail = onDetail
        )
        Spacer(Modifier.height(10.dp))
    }
}
