/*
 * Stores each edit of the new-password field and blanks the shared error text, so a previous
 * rejection stops showing once typing resumes.
 */
package com.syrania.unified.mobile.ui.screens.system

import androidx.compose.runtime.MutableState

internal class ChangePasswordNewPwdChanged(
    private val newPwd: MutableState<String>,
    private val errorMsg: MutableState<String>,
) : (String) -> Unit {

    override fun invoke(it: String) {
        newPwd.value = it
        errorMsg.value = ""
    }
}
