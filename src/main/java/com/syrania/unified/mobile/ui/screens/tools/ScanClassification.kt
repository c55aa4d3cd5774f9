/*
 * Immutable result of classifying a scan. kind drives OpenClassificationAction's branch, and
 * canOpenUrl and canLookupProduct are the two boolean flags.
 */
package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.ui.graphics.vector.ImageVector

internal data class ScanClassification(
    val kind: String,
    val title: String,
    val description: String,
    val icon: ImageVector,
    val canOpenUrl: Boolean,
    val canLookupProduct: Boolean,
)
