package com.syrania.unified.mobile.ui.screens.crm

import androidx.compose.runtime.MutableState

private class OppCreateDialogContactChange(
    private val contactState: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        setOppCreateDialogContact(contactState, value)
    }
}
