/*
 * Keeps the confirm-password field in step with each edit and blanks the shared error text, so an
 * earlier rejection disappears as the user types.
 */
package com.syrania.unified.mobile.ui.screens.system

import androidx.compose.runtime.MutableState

internal class ChangePasswordConfirmPwdChanged(
    private val confirmPwd: MutableState<String>,
    private val errorMsg: MutableState<String>,
) : (String) -> Unit {

    override fun invoke(it: String) {
        confirmPwd.value = it
        errorMsg.value = ""
    }
}
