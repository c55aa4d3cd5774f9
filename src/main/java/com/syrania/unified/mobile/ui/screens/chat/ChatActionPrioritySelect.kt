/*
 * Click callback bound to one priority item; invoking it writes that item into the shared priority
 * state.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.runtime.MutableState

internal class ChatActionPrioritySelect(
    private val item: String,
    private val priority: MutableState<String>,
) : () -> Unit {
    override fun invoke() = setChatActionPriority(priority, item)
}
