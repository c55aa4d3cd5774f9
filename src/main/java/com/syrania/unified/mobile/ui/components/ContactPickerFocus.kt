/*
 * Immutable value that bundles a title, a description, action text, a ContactPickerFocusAction and
 * a Compose Color.
 */
package com.syrania.unified.mobile.ui.components

import androidx.compose.ui.graphics.Color

internal data class ContactPickerFocus(
    val title: String,
    val desc: String,
    val actionText: String,
    val action: ContactPickerFocusAction,
    val color: Color,
)
