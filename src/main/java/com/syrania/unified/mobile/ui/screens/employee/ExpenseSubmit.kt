/*
 * Checks the typed amount, then submits an expense application. On success it clears the amount
 * and reason fields and reloads items through empExpenseLoad.
 */
package com.syrania.unified.mobile.ui.screens.employee

import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.local.TokenStore
import kotlinx.coroutines.CoroutineScope

internal suspend fun expenseSubmit(
    amount: MutableState<String>, msg: MutableState<String>,
    type: MutableState<String>, reason: MutableState<String>,
    scope: CoroutineScope, items: MutableState<List<Map<String, Any?>>>
) {
    val uid = TokenStore.getUserIdSync().toLongOrNull()
    // Blank or unparsable text becomes 0.0. So "abc", "0" or "-5" all stop at the next check with
    // a message and send no request.
    val amt = amount.value.toDoubleOrNull() ?: 0.0
    if (amt <= 0.0) { msg.value = "请填正确金额"; return }
    // Exceptions yield a null r, handled by the else branch.
    val r = runCatching { NetworkModule.empApi.expenseApply(mapOf(
        "userId" to uid, "type" to type.value, "amount" to amt, "reason" to reason.value
    )) }.getOrNull()
    if (isOk(r)) {
        msg.value = "已提交"; amount.value = ""; reason.value = ""
        empExpenseLoad(scope, items)
    } else msg.value = respMsg(r, "提交失败,请重试")
}
