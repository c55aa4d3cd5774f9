package com.syrania.unified.mobile.ui.screens.system

import androidx.compose.runtime.MutableState

internal class ChangePasswordOldPwdChanged(
    private val oldPwd: MutableState<String>,
    private val errorMsg: MutableState<String>,
) : (String) -> Unit {

    override fun invoke(it: String) {
        setChangePasswordOldValue(oldPwd = oldPwd, value = it)
        setChangePasswordError(errorMsg = errorMsg, value = "")
    }
}
