/*
 * Text-change handler that stores the customer name input unchanged; trimming happens only at
 * confirm.
 */
package com.syrania.unified.mobile.ui.screens.crm

import androidx.compose.runtime.MutableState

internal class OppCreateDialogCustomerNameChange(
    private val customerNameState: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        customerNameState.value = value
    }
}
