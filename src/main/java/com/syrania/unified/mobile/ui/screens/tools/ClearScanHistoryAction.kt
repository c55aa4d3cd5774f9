/*
 * Zero-argument callback that calls ScanHistoryStore.clear and then resets all five states it
 * holds. The history list is emptied, the current raw value, input text and product result are set
 * to empty strings, and confirmClear is set to false.
 */
package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.local.ScanHistoryEntry
import com.syrania.unified.mobile.data.local.ScanHistoryStore

internal class ClearScanHistoryAction(
    private val history: MutableState<List<ScanHistoryEntry>>,
    private val currentRaw: MutableState<String>,
    private val input: MutableState<String>,
    private val productResult: MutableState<String>,
    private val confirmClear: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        ScanHistoryStore.clear()
        history.value = emptyList()
        currentRaw.value = ""
        input.value = ""
        productResult.value = ""
        confirmClear.value = false
    }
}
