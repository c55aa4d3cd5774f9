/*
 * Confirms a reject of one return order. It calls returnScreenLambda14 with rejectTarget and null,
 * then launches a review request with action reject. A response code of 0 shows a toast and calls
 * returnScreenLoad with loading and allItems, and anything else shows resp.msg or a fallback
 * message.
 */
package com.syrania.unified.mobile.ui.screens.erp

import android.content.Context
import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.model.ReturnOrder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class ReturnRejectConfirm(
    private val order: ReturnOrder,
    private val scope: CoroutineScope,
    private val rejectTarget: MutableState<ReturnOrder?>,
    private val ctx: Context,
    private val reply: MutableState<String>,
    private val loading: MutableState<Boolean>,
    private val allItems: MutableState<List<ReturnOrder>>,
) : () -> Unit {
    override fun invoke() {
        // This runs before the launch, so it happens even if the request later fails.
        com.syrania.unified.mobile.ui.screens.erp.returnScreenLambda14(rejectTarget, null)
        // The reply is only sent when it is not blank after trimming.
        scope.launch { val body = com.syrania.unified.mobile.ui.screens.erp.returnScreenLambda23Lambda20(reply).trim().let { if (it.isEmpty()) mapOf("action" to "reject") else mapOf("action"
                to "reject", "reply" to it) }
        // Any exception from review becomes null and is reported like a failed response.
        val resp = runCatching { NetworkModule.returnApi.review(order.id, body) }.getOrNull()
        if (resp != null && resp.code == 0) {
            android.widget.Toast.makeText(ctx, "已拒绝退货申请", android.widget.Toast.LENGTH_SHORT).show()
            com.syrania.unified.mobile.ui.screens.erp.returnScreenLoad(scope, loading, allItems, ctx)
        } else android.widget.Toast.makeText(ctx, resp?.msg ?: "操作失败，请重试", android.widget.Toast.LENGTH_SHORT).show() }
    }
}
