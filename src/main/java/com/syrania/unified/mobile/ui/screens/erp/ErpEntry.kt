/*
 * Value bundling an icon, label, sub text, colour and a route string that may be null.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

internal data class ErpEntry(
    val icon: ImageVector,
    val label: String,
    val sub: String,
    val color: Color,
    val route: String?,
)
