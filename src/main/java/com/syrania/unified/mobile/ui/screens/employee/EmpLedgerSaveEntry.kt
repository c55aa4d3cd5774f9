/*
 * Checks the entered amount, then posts it to the ledger API with the current direction, category,
 * note and today's date, and reports the outcome through msg.
 */
package com.syrania.unified.mobile.ui.screens.employee

import androidx.compose.runtime.MutableState

import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.local.TokenStore

import java.time.LocalDate

import kotlinx.coroutines.CoroutineScope

// Saves one ledger entry; on success clears amount/category/note and reloads the list.
internal suspend fun saveEmpLedgerEntry(
    amount: MutableState<String>,
    msg: MutableState<String>,
    direction: MutableState<String>,
    category: MutableState<String>,
    note: MutableState<String>,
    scope: CoroutineScope,
    items: MutableState<List<Map<String, Any?>>>,
) {
    // A user id that is not numeric becomes null and is still sent as userId.
    val uid = TokenStore.getUserIdSync().toLongOrNull()
    val amt = amount.value.toDoubleOrNull() ?: 0.0
    // Blank, non-numeric, zero or negative amounts stop here before any request; for example "abc"
    // parses to 0.0.
    if (amt <= 0.0) { msg.value = "请填正确金额"; return }
    val dir = direction.value
    val cat = category.value
    val n = note.value
    // Any exception from the call is caught, and resp becomes null, which is then handed to isOk
    // and respMsg.
    val resp = runCatching {
        NetworkModule.empApi.ledgerAdd(mapOf(
            "userId" to uid, "direction" to dir, "category" to cat,
            "amount" to amt, "note" to n, "happenDate" to LocalDate.now().toString(),
        ))
    }.getOrNull()
    if (isOk(resp)) {
        msg.value = "已保存"
        // Direction is not reset, so the next entry starts with the same direction.
        amount.value = ""
        category.value = ""
        note.value = ""
        loadLedger(scope, items)
    } else {
        msg.value = respMsg(resp, "保存失败,请重试")
    }
}
