/*
 * Callback that forwards the context and the input, currentRaw, productResult and history states
 * to recordCurrent on each call.
 */
package com.syrania.unified.mobile.ui.screens.tools

import android.content.Context
import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.local.ScanHistoryEntry

internal class RecordCurrentAction(
    private val input: MutableState<String>,
    private val ctx: Context,
    private val currentRaw: MutableState<String>,
    private val productResult: MutableState<String>,
    private val history: MutableState<List<ScanHistoryEntry>>,
) : () -> Unit {
    override fun invoke() {
        // raw comes from input.value, read at call time, not from currentRaw, so the text in the
        // input field is what recordCurrent receives as raw.
        recordCurrent(
            ctx = ctx,
            input = input,
            currentRaw = currentRaw,
            productResult = productResult,
            history = history,
            raw = input.value,
        )
    }
}
