/*
 * Holds a text label with a Compose Color, compared by value.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.ui.graphics.Color

internal data class BrandTag(
    val label: String,
    val color: Color
)
