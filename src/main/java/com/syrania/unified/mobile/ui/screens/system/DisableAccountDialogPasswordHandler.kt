/*
 * Handles edits to the password field of the disable-account dialog by storing the new text and
 * clearing any error message shown.
 */
package com.syrania.unified.mobile.ui.screens.system

import androidx.compose.runtime.MutableState

internal class DisableAccountDialogPasswordHandler(
    private val pwd: MutableState<String>,
    private val errorMsg: MutableState<String>
) : (String) -> Unit {
    override fun invoke(v: String) {
        pwd.value = v
        errorMsg.value = ""
    }
}
