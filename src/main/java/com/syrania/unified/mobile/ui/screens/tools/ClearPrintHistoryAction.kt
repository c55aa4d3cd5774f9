/*
 * Clears the stored print-job history, then empties the on-screen history list and lowers the
 * confirmation flag. The store is cleared first, so the list is emptied only after the store call
 * returns.
 */
package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.local.PrintJobHistoryEntry
import com.syrania.unified.mobile.data.local.PrintJobHistoryStore

internal class ClearPrintHistoryAction(
    private val history: MutableState<List<PrintJobHistoryEntry>>,
    private val confirmClearHistory: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        PrintJobHistoryStore.clear()
        history.value = emptyList()
        confirmClearHistory.value = false
    }
}
