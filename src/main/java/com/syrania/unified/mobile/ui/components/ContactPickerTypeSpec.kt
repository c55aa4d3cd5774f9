/*
 * Immutable value that gives a type string its label, description, short form and Color.
 */
package com.syrania.unified.mobile.ui.components

import androidx.compose.ui.graphics.Color

internal data class ContactPickerTypeSpec(
    val type: String,
    val label: String,
    val desc: String,
    val short: String,
    val color: Color,
)
