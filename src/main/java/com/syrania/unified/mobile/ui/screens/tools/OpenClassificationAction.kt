/*
 * Opens the current scan according to its classification. A kind of exactly syrania_link goes to
 * onOpenWebPage with the classification title, and any other kind goes to openUrl with the raw
 * text.
 */
package com.syrania.unified.mobile.ui.screens.tools

import android.content.Context
import androidx.compose.runtime.MutableState

internal class OpenClassificationAction(
    private val classification: ScanClassification,
    private val onOpenWebPage: (String, String) -> Unit,
    private val ctx: Context,
    private val currentRaw: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        if (classification.kind == "syrania_link") {
            onOpenWebPage(classification.title, currentRaw.value)
        } else {
            openUrl(ctx, currentRaw.value)
        }
    }
}
