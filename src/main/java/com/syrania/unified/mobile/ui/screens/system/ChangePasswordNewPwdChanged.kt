package com.syrania.unified.mobile.ui.screens.system

import androidx.compose.runtime.MutableState

internal class ChangePasswordNewPwdChanged(
    private val newPwd: MutableState<String>,
    private val errorMsg: MutableState<String>,
) : (String) -> Unit {

    override fun invoke(it: String) {
        setChangePasswordNewValue(newPwd = newPwd, value = it)
        setChangePasswordError(errorMsg = errorMsg, value = "")
    }
}
