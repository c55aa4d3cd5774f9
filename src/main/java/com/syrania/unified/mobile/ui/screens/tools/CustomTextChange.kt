/*
 * Callback that writes each new text value straight into the shared custom-text state, with no
 * trimming or length limit.
 */
package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.runtime.MutableState

internal class CustomTextChange(
    private val customText: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        customText.value = it
    }
}
