/*
 * Adds the current print job to the pending queue and shows a short toast. The template name,
 * template, custom text and three fields of the current print settings go to the queue store, and
 * the store's returned list replaces the queue state.
 */
package com.syrania.unified.mobile.ui.screens.tools

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.local.PrintQueueEntry
import com.syrania.unified.mobile.data.local.PrintQueueStore
import com.syrania.unified.mobile.data.local.PrintSettings

internal class EnqueuePrintAction(
    private val ctx: Context,
    private val templateName: MutableState<String>,
    private val template: MutableState<String>,
    private val customText: MutableState<String>,
    private val settings: MutableState<PrintSettings>,
    private val printQueue: MutableState<List<PrintQueueEntry>>,
) : () -> Unit {
    override fun invoke() {
        // The store's return value, not a local append, becomes the new queue, so the screen shows
        // the list exactly as the store returns it.
        printQueue.value = PrintQueueStore.enqueue(
            templateName.value,
            template.value,
            customText.value,
            settings.value.paperWidth,
            settings.value.charsetName,
            settings.value.autoCut,
        )
        Toast.makeText(ctx, "已加入待打印队列", Toast.LENGTH_SHORT).show()
    }
}
