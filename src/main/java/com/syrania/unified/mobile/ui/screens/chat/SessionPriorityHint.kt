/*
 * Bundles a hint's text with a Compose color as one value.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.ui.graphics.Color

internal data class SessionPriorityHint(
    val text: String,
    val color: Color
)
