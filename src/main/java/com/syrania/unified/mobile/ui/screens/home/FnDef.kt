/*
 * Bundles a key, label, icon, color and nullable route into one value compared field by field.
 */
package com.syrania.unified.mobile.ui.screens.home

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

internal data class FnDef(
    val key: String, val label: String,
    val icon: ImageVector, val color: Color, val route: String?
)
