/*
 * Removes one queued print job, matched by its id, and refreshes the visible queue.
 */
package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.local.PrintQueueEntry
import com.syrania.unified.mobile.data.local.PrintQueueStore

internal class DeleteQueueEntryAction(
    private val entry: PrintQueueEntry,
    private val printQueue: MutableState<List<PrintQueueEntry>>
) : () -> Unit {
    override fun invoke() {
        // The list returned by delete becomes the new state, instead of filtering the old list
        // locally.
        printQueue.value = PrintQueueStore.delete(entry.id)
    }
}
