/*
 * Expands or collapses the currently selected type in the set of expanded types.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.runtime.MutableState

internal class ToggleTypeExpandedCallback(
    private val expandedTypes: MutableState<Set<String>>,
    private val selectedType: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // A new set is assigned so that the change is observed. For example, {A} with A selected
        // becomes {}, and {} becomes {A}.
        expandedTypes.value = if (expandedTypes.value.contains(selectedType.value)) {
            expandedTypes.value - selectedType.value
        } else {
            expandedTypes.value + selectedType.value
        }
    }
}
