/*
 * Text-change handler that keeps only the first 80 characters, the same cap as contact, before
 * calling setTitle.
 */
package com.syrania.unified.mobile.ui.screens.system

import androidx.compose.runtime.MutableState

internal class FeedbackTitleChange(
    private val title: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) = setTitle(title, value.take(80))
}
