/*
 * Callback for choosing a history entry. It copies the entry's raw text into both input and
 * currentRaw and clears productResult, so a lookup result for an earlier value is not left
 * showing.
 */
package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.local.ScanHistoryEntry

internal class SelectHistoryEntryAction(
    private val entry: ScanHistoryEntry,
    private val input: MutableState<String>,
    private val currentRaw: MutableState<String>,
    private val productResult: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        input.value = entry.raw
        currentRaw.value = entry.raw
        productResult.value = ""
    }
}
