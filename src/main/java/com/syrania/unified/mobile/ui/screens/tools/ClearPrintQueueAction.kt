/*
 * Empties the stored print queue, then the Compose state that lists it, and confirms with a short
 * toast. The store call comes first, so the screen is cleared only after it returns.
 */
package com.syrania.unified.mobile.ui.screens.tools

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.local.PrintQueueEntry
import com.syrania.unified.mobile.data.local.PrintQueueStore

internal class ClearPrintQueueAction(
    private val ctx: Context,
    private val printQueue: MutableState<List<PrintQueueEntry>>
) : () -> Unit {
    override fun invoke() {
        PrintQueueStore.clear()
        printQueue.value = emptyList()
        Toast.makeText(ctx, "已清空待打印队列", Toast.LENGTH_SHORT).show()
    }
}
