package com.syrania.unified.mobile.ui.screens.employee

import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.local.TokenStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun ledgerText1(state: MutableState<String>) = state.value
private fun ledgerText2(state: MutableState<String>) = state.value
private fun ledgerText3(state: MutableState<String>) = state.value
private fun ledgerText4(state: MutableState<String>) = state.value
private fun ledgerText5(state: MutableState<String>) = state.value
private fun ledgerItems(items: MutableState<List<Map<String, Any>>>) = items.value

// Loads the current user's ledger; skips when the stored user id is not a number and ignores failures.
private fun loadLedger(scope: CoroutineScope, items: MutableState<List<Map<String, Any>>>) = scope.launch {
    val userId = TokenStore.userIdSync.toLongOrNull() ?: return@launch
    runCatching { val m = NetworkModule.empApi.ledgerList(userId); setLedgerItems(items, responseList(m["data"])) }
}
