/*
 * Draws one row of a lazy list of return orders as a ReturnCard and wires its three actions.
 * Approve sends a review request at once, while reject and refund pass the order with rejectTarget
 * or refundTarget to returnScreenLambda14 and returnScreenLambda11.
 */
package com.syrania.unified.mobile.ui.screens.erp

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.model.ReturnOrder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ReturnItemsContent(
    private val items: List<ReturnOrder>,
    private val scope: CoroutineScope,
    private val ctx: Context,
    private val loading: MutableState<Boolean>,
    private val allItems: MutableState<List<ReturnOrder>>,
    private val rejectTarget: MutableState<ReturnOrder?>,
    private val refundTarget: MutableState<ReturnOrder?>,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie within items, since items[index] throws otherwise.
        val ro = items[index]
        // onReject and onRefund are remembered keyed on ro, so they are rebuilt only when the
        // order at this index changes.
        com.syrania.unified.mobile.ui.screens.erp.ReturnCard(order = ro,
                onApprove = { scope.launch { val resp = runCatching {
            // runCatching turns any thrown error into null, so a failed call ends in the error
            // toast.
            NetworkModule.returnApi.review(ro.id, mapOf("action"
                    to "approve"))
        }.getOrNull()
        // Only a non-null response with code 0 counts as success. Otherwise the toast shows
        // resp.msg, or the fixed fallback text when resp or msg is null.
        if (resp != null && resp.code == 0) {
            android.widget.Toast.makeText(ctx, "已同意退货申请", android.widget.Toast.LENGTH_SHORT).show()
            com.syrania.unified.mobile.ui.screens.erp.returnScreenLoad(scope, loading, allItems, ctx)
        } else android.widget.Toast.makeText(ctx, resp?.msg ?: "操作失败，请重试", android.widget.Toast.LENGTH_SHORT).show() } },
                onReject = remember(ro) { { com.syrania.unified.mobile.ui.screens.erp.returnScreenLambda14(rejectTarget,
                        ro) } }, onRefund = remember(ro) { { com.syrania.unified.mobile.ui.screens.erp.returnScreenLambda11(refundTarget,
                        ro) } })
    }
}
