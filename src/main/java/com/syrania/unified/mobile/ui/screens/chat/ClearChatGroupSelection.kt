/*
 * Resets the shared member selection to an empty set, deselecting every member row.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.runtime.MutableState

internal class ClearChatGroupSelection(
    private val selected: MutableState<Set<Long>>
) : () -> Unit {
    override fun invoke() {
        selected.value = emptySet()
    }
}
