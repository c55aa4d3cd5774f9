/*
 * Stores each edit of the original-password field and blanks the shared error text, so an earlier
 * failure stops showing while typing.
 */
package com.syrania.unified.mobile.ui.screens.system

import androidx.compose.runtime.MutableState

internal class ChangePasswordOldPwdChanged(
    private val oldPwd: MutableState<String>,
    private val errorMsg: MutableState<String>,
) : (String) -> Unit {

    override fun invoke(it: String) {
        oldPwd.value = it
        errorMsg.value = ""
    }
}
