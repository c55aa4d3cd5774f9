/*
 * Deletes one saved template, matched by its id, and refreshes the visible template list.
 */
package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.local.PrintTemplateEntry
import com.syrania.unified.mobile.data.local.PrintTemplateStore

internal class DeleteSavedTemplateAction(
    private val entry: PrintTemplateEntry,
    private val savedTemplates: MutableState<List<PrintTemplateEntry>>
) : () -> Unit {
    override fun invoke() {
        // The state is replaced with the list that delete returns, so the screen follows what the
        // store reports.
        savedTemplates.value = PrintTemplateStore.delete(entry.id)
    }
}
