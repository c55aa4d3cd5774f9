/*
 * Clears the file-open history store, then sets the shown list to empty and the confirmation flag
 * to false, so Compose readers of both states recompose.
 */
package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.local.FileOpenHistoryEntry
import com.syrania.unified.mobile.data.local.FileOpenHistoryStore

internal class ClearFileOpenHistoryAction(
    private val recent: MutableState<List<FileOpenHistoryEntry>>,
    private val confirmClear: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        FileOpenHistoryStore.clear()
        recent.value = emptyList()
        confirmClear.value = false
    }
}
