package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.local.ScanHistoryEntry

private class SelectHistoryEntryAction(
    private val entry: ScanHistoryEntry,
    private val input: MutableState<String>,
    private val currentRaw: MutableState<String>,
    private val productResult: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        setInput(input, entry.raw)
        setCurrentRaw(currentRaw, entry.raw)
        setProductResult(productResult, "")
    }
}
