/*
 * Validates the deposit form and then submits it. The amount must parse to a positive number, and
 * a refund may not exceed the partner's deposit. Any failed check shows a short toast and sends
 * nothing. Input that passes goes to PartnerSettleScreen$adjustDeposit together with the shared
 * state and the current op.
 */
package com.syrania.unified.mobile.ui.screens.finance

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.syrania.unified.mobile.data.model.Partner

import kotlinx.coroutines.CoroutineScope

internal class SubmitDepositAction(
  private val ctx: Context,
  private val p: Partner,
  private val amt: MutableState<String>,
  private val op: MutableState<String>,
  private val scope: CoroutineScope,
  private val busy: MutableState<Boolean>,
  private val depositTarget: MutableState<Partner?>,
  private val loading: MutableState<Boolean>,
  private val items: MutableState<List<Partner>?>,
) : Function0<Unit> {
  public override operator fun invoke() {
    val amount: Double? = amt.value.toDoubleOrNull()
    if (amount == null || amount <= 0.0) {
    Toast.makeText(ctx, "请输入有效金额", Toast.LENGTH_SHORT).show()
    return
    }
    // A refund may not exceed the current deposit (small tolerance for rounding).
    if (op.value == "refund" && amount > p.deposit + 0.001) {
    Toast.makeText(ctx, "退还不能超过当前保证金", Toast.LENGTH_SHORT).show()
    } else `PartnerSettleScreen$adjustDeposit`(scope, ctx, busy, depositTarget,
        loading, items, p.id, amount, op.value)
  }
}
