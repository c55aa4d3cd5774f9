package com.syrania.unified.mobile.ui.screens.tools

import android.content.Context
import androidx.compose.runtime.MutableState

private class OpenClassificationAction(
    private val classification: ScanClassification,
    private val onOpenWebPage: (String, String) -> Unit,
    private val ctx: Context,
    private val currentRaw: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        if (classification.kind == "syrania_link") {
            onOpenWebPage(classification.title, currentRawValue(currentRaw))
        } else {
            openUrl(ctx, currentRawValue(currentRaw))
        }
    }
}
