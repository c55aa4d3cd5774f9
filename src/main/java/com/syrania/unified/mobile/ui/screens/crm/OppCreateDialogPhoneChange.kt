/*
 * Text-change handler that stores the phone input unchanged, with no character filtering here.
 */
package com.syrania.unified.mobile.ui.screens.crm

import androidx.compose.runtime.MutableState

internal class OppCreateDialogPhoneChange(
    private val phoneState: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        phoneState.value = value
    }
}
