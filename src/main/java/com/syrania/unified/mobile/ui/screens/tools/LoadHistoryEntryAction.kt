/*
 * Copies a past print job's template and content into the editor state, along with a label derived
 * from the template. It then persists that template as the current choice and keeps the settings
 * state in step with it.
 */
package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.local.PrintJobHistoryEntry
import com.syrania.unified.mobile.data.local.PrintSettings
import com.syrania.unified.mobile.data.local.PrintSettingsStore

internal class LoadHistoryEntryAction(
    private val entry: PrintJobHistoryEntry,
    private val template: MutableState<String>,
    private val templateName: MutableState<String>,
    private val customText: MutableState<String>,
    private val settings: MutableState<PrintSettings>
) : () -> Unit {
    override fun invoke() {
        template.value = entry.template
        // The name is derived from the template through printTemplateLabel, not read from the
        // entry.
        templateName.value = printTemplateLabel(entry.template)
        customText.value = entry.content
        // Unlike LoadQueueEntryAction, this restores no paper width, charset or auto-cut options
        // from the entry.
        settings.value = PrintSettingsStore.saveTemplate(entry.template)
    }
}
