/*
 * Text-change handler that stores the contact input unchanged in the shared contact state.
 */
package com.syrania.unified.mobile.ui.screens.crm

import androidx.compose.runtime.MutableState

internal class OppCreateDialogContactChange(
    private val contactState: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        contactState.value = value
    }
}
