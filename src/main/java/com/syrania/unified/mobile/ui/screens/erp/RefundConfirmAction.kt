/*
 * Sends a refund review for one captured return order when invoked. It clears the shared refund
 * target first, then posts the refund action with an optional trimmed reply in a coroutine. A zero
 * result code shows a success toast and reloads the returns list, and anything else shows a
 * failure toast.
 */
package com.syrania.unified.mobile.ui.screens.erp

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.model.ReturnOrder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class RefundConfirmAction(
    private val order: ReturnOrder,
    private val scope: CoroutineScope,
    private val refundTarget: MutableState<ReturnOrder?>,
    private val ctx: Context,
    private val replyState: MutableState<String>,
    private val loadingState: MutableState<Boolean>,
    private val allItemsState: MutableState<List<ReturnOrder>>,
) : () -> Unit {
    override fun invoke() {
        // The order is held in its own field, so clearing the target does not affect the request
        // below.
        refundTarget.value = null
        scope.launch {
            val r = runCatching {
                val body = buildMap {
                    put("action", "refund")
                    // The reply is only sent when something other than whitespace was entered
                    replyState.value.trim()
                        .takeIf { it.isNotEmpty() }?.let { put("reply", it) }
                }
                NetworkModule.returnApi.review(order.id, body)
            }.getOrNull()
            // A thrown call becomes null through getOrNull, so it takes the failure branch and
            // shows the fallback text.
            if (r?.code == 0) {
                Toast.makeText(ctx, "退款成功，已退回买家钱包", Toast.LENGTH_SHORT).show()
                loadReturns(scope, loadingState, allItemsState, ctx)
            } else {
                Toast.makeText(ctx, r?.msg ?: "退款失败，请重试", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
