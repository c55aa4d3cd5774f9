/*
 * Text-change handler that keeps at most the first 160 characters of the input as the topic.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.runtime.MutableState

internal class TopicLimiter(
    private val topic: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        // For example, a 200-character input is stored as its first 160 characters.
        topic.value = value.take(160)
    }
}
