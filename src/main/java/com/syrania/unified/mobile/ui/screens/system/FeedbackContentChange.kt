/*
 * Text-change handler that keeps at most the first 1000 characters of the input and passes them
 * with the content state to setContent.
 */
package com.syrania.unified.mobile.ui.screens.system

import androidx.compose.runtime.MutableState

internal class FeedbackContentChange(
    private val content: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) = setContent(content, value.take(1000))
}
