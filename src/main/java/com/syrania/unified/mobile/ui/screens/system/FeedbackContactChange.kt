/*
 * Text-change handler that keeps only the first 80 characters of the input before passing it to
 * setContact.
 */
package com.syrania.unified.mobile.ui.screens.system

import androidx.compose.runtime.MutableState

internal class FeedbackContactChange(
    private val contact: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) = setContact(contact, value.take(80))
}
