/*
 * Applies a chosen template key. It sets the key and its printTemplateLabel name, saves the key
 * through the settings store and keeps the settings it returns. It then overwrites the custom text
 * with printTemplate's text, so earlier edits to the text are discarded.
 */
package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.local.PrintSettings
import com.syrania.unified.mobile.data.local.PrintSettingsStore

internal class SelectTemplateOption2(
    private val template: MutableState<String>,
    private val templateName: MutableState<String>,
    private val settings: MutableState<PrintSettings>,
    private val customText: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        template.value = it
        templateName.value = printTemplateLabel(it)
        settings.value = PrintSettingsStore.saveTemplate(it)
        customText.value = printTemplate(it)
    }
}
