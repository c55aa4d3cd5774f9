/*
 * Text-change handler that keeps at most the first 40 characters of the input as the title.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.runtime.MutableState

internal class TitleLimiter(
    private val title: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        // For example, a 50-character input is stored as its first 40 characters.
        title.value = value.take(40)
    }
}
