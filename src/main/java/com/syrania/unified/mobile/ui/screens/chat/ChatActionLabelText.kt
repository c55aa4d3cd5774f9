/*
 * Composable function object that renders the action's label plus a fixed suffix as 13sp text.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal class ChatActionLabelText(
    private val action: ChatAction,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() = Text(
        action.label + "标题，可不填",
        fontSize = 13.sp,
    )
}
