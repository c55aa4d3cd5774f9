/*
 * Loads a saved template into the editor state and persists its type as the current template
 * choice. Print options such as paper width or charset are not changed here.
 */
package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.local.PrintSettings
import com.syrania.unified.mobile.data.local.PrintSettingsStore
import com.syrania.unified.mobile.data.local.PrintTemplateEntry

internal class LoadSavedTemplateAction(
    private val entry: PrintTemplateEntry,
    private val template: MutableState<String>,
    private val templateName: MutableState<String>,
    private val customText: MutableState<String>,
    private val settings: MutableState<PrintSettings>
) : () -> Unit {
    override fun invoke() {
        // The entry's type feeds both the template state and saveTemplate, while its name only
        // fills the label.
        template.value = entry.type
        templateName.value = entry.name
        customText.value = entry.content
        settings.value = PrintSettingsStore.saveTemplate(entry.type)
    }
}
