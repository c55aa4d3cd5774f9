/*
 * Holds one order together with the shared reason, user name and rejecting states, and reads their
 * current values only when invoked.
 */
package com.syrania.unified.mobile.ui.screens.audit

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.syrania.unified.mobile.data.api.AuditOrder

/** 驳回确认：原因为空时提示，否则提交驳回并关闭驳回状态。 */
internal class RejectConfirmAction(
    private val context: Context,
    private val vm: AuditTodoViewModel,
    private val order: AuditOrder,
    private val reason: MutableState<String>,
        private val userName: State<String>,
    private val rejecting: MutableState<AuditOrder?>,
) : () -> Unit {
    override fun invoke() {
        // Whitespace-only text such as "  " counts as blank and leaves rejecting unchanged.
        // Otherwise the trimmed reason is sent, with the same empty-name fallback label that
        // passing uses.
        if (((reason.value).isBlank())) Toast.makeText(context, "请填写驳回原因", Toast.LENGTH_SHORT).show()
        else { ((vm.reject(order, ((reason.value).trim()), (((userName.value).takeIf { ((it.length) > 0) } ?: "手机端"))))); rejecting.value = null }
    }
}
