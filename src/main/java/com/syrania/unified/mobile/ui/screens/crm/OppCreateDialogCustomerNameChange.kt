package com.syrania.unified.mobile.ui.screens.crm

import androidx.compose.runtime.MutableState

private class OppCreateDialogCustomerNameChange(
    private val customerNameState: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        setOppCreateDialogCustomerName(customerNameState, value)
    }
}
