/*
 * Validates the entered amount on click and either shows a short toast or hands the receivable id,
 * amount, payment method and remark to settle, together with the shared UI states and coroutine
 * scope. Parsing is the only check on the text's shape.
 */
package com.syrania.unified.mobile.ui.screens.finance

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.syrania.unified.mobile.data.model.Receivable

import kotlinx.coroutines.CoroutineScope

/** invoke() = onClick；校验金额后调 [settle]。 */
private class SettleClickAction(
    private val ctx: Context,
    private val rec: Receivable,
    private val amountInput: MutableState<String>,
    private val payMethod: MutableState<String>,
    private val remark: MutableState<String>,
    private val scope: CoroutineScope,
    private val settling: MutableState<Boolean>,
    private val settleTarget: MutableState<Receivable?>,
    private val loading: MutableState<Boolean>,
    private val statusFilter: MutableState<String>,
    private val items: MutableState<List<Receivable>>,
) : () -> Unit {
    override fun invoke() {
        // Empty or malformed text such as "1..2" parses to null and takes the first branch.
        val amt = amountInput.value.toDoubleOrNull()
        when {
            amt == null || amt <= 0 -> Toast.makeText(ctx, "请输入有效金额", Toast.LENGTH_SHORT).show()
            // The 0.001 allowance tolerates a tiny excess: with a balance of 100.0, 100.0005 is
            // accepted but 100.002 is rejected.
            amt > rec.pendingAmount + 0.001 -> Toast.makeText(ctx, "不能超过待收余额", Toast.LENGTH_SHORT).show()
            else -> settle(scope, ctx, settling, settleTarget, loading, statusFilter, items,
                rec.id, amt, payMethod.value, remark.value)
        }
    }
}
