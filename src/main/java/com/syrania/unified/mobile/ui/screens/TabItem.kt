/*
 * Pairs a tab's key and display label with its vector icon.
 */
package com.syrania.unified.mobile.ui.screens

import androidx.compose.ui.graphics.vector.ImageVector

internal data class TabItem(
    val key: String,
    val label: String,
    val icon: ImageVector
)
