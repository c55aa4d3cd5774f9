/*
 * Pairs a key with a display title and a Compose color.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.ui.graphics.Color

internal data class SegmentItem(val key: String, val title: String, val color: Color)
