/*
 * Stores each edited template name in the shared state after take(30). A 35-character input keeps
 * its first 30 characters, while shorter input passes through unchanged.
 */
package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.runtime.MutableState

internal class TruncateTemplateName(
    private val templateName: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        // Template names are capped at 30 characters.
        templateName.value = it.take(30)
    }
}
