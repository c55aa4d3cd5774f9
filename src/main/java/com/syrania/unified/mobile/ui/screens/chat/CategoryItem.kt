/*
 * Bundles a key, two labels and a Compose Color as one value.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.ui.graphics.Color

internal data class CategoryItem(
    val key: String,
    val label: String,
    val short: String,
    val color: Color
)
