/*
 * Carries texts, a color and a WorkgroupFocusAction, with visible defaulting to true unless
 * passed.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.ui.graphics.Color

internal data class WorkgroupFocus(
    val title: String,
    val desc: String,
    val actionText: String,
    val action: WorkgroupFocusAction,
    val color: Color,
    val visible: Boolean = true
)
