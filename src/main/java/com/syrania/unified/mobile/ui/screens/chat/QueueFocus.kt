/*
 * Holds the title, description, icons, color, action label and flags for one queue entry, with
 * actionEnabled defaulting to true when omitted.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

internal data class QueueFocus(
    val title: String,
    val desc: String,
    val leadingIcon: ImageVector,
    val color: Color,
    val actionIcon: ImageVector,
    val actionLabel: String,
    val opensPending: Boolean,
    val actionEnabled: Boolean = true
)
