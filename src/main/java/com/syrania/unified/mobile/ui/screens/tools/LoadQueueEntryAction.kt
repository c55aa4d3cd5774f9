/*
 * Restores a queued job into the editor by putting its template, name and content into Compose
 * state. It then saves the job's paper width, charset and auto-cut options, followed by its
 * template, to PrintSettingsStore.
 */
package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.local.PrintQueueEntry
import com.syrania.unified.mobile.data.local.PrintSettings
import com.syrania.unified.mobile.data.local.PrintSettingsStore

internal class LoadQueueEntryAction(
    private val entry: PrintQueueEntry,
    private val template: MutableState<String>,
    private val templateName: MutableState<String>,
    private val customText: MutableState<String>,
    private val settings: MutableState<PrintSettings>
) : () -> Unit {
    override fun invoke() {
        template.value = entry.template
        templateName.value = entry.name
        customText.value = entry.content
        // The result of this first save is assigned but immediately overwritten by the next line.
        settings.value = PrintSettingsStore.saveOptions(
            paperWidth = entry.paperWidth,
            charsetName = entry.charsetName,
            autoCut = entry.autoCut
        )
        // This runs after saveOptions, so the final settings value is the one returned by the
        // template save, made after the options were stored.
        settings.value = PrintSettingsStore.saveTemplate(entry.template)
    }
}
