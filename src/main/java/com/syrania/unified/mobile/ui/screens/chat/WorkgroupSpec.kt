/*
 * Describes one workgroup type by its label, description, short form and color.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.ui.graphics.Color

internal data class WorkgroupSpec(
    val type: String,
    val label: String,
    val desc: String,
    val short: String,
    val color: Color
)
