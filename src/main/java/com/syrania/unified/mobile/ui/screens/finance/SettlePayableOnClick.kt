/*
 * Confirm-payment click handler: it checks the typed amount against the chosen payable, shows a
 * toast and returns on bad input, else passes the amount, pay method and remark to settlePayment
 * on scope with the shared states.
 */
package com.syrania.unified.mobile.ui.screens.finance

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.model.Payable
import kotlinx.coroutines.CoroutineScope

private class SettlePayableOnClick(
    private val ctx: Context,
    private val rec: Payable,
    private val amountInput: MutableState<String>,
    private val payMethod: MutableState<String>,
    private val remark: MutableState<String>,
    private val scope: CoroutineScope,
    private val settling: MutableState<Boolean>,
    private val settleTarget: MutableState<Payable?>,
    private val loading: MutableState<Boolean>,
    private val statusFilter: MutableState<String>,
    private val items: MutableState<List<Payable>>
) : () -> kotlin.Unit {
    override fun invoke() {
        // Empty or malformed text such as "1.2.3" parses to null and is rejected, as is zero.
        val amt = amountInput.value.toDoubleOrNull()
        if (amt == null || amt <= 0) {
            Toast.makeText(ctx, "请输入有效金额", Toast.LENGTH_SHORT).show(); return
        }
        // The 0.001 tolerance lets a hair over the balance through: with 100.0 pending, 100.0005
        // passes but 100.01 is rejected.
        if (amt > rec.pendingAmount + 0.001) {
            Toast.makeText(ctx, "不能超过待付余额", Toast.LENGTH_SHORT).show(); return
        }
        scope.settlePayment(
            ctx = ctx, settling = settling, settleTarget = settleTarget,
            loading = loading, statusFilter = statusFilter, items = items,
            id = rec.id, amount = amt, payMethod = payMethod.value,
            remark = remark.value
        )
    }
}
