package com.syrania.unified.mobile.ui.screens.system

import androidx.compose.runtime.MutableState

internal class DisableAccountSubmitAction(
    private val onSubmit: (String, (String) -> Unit) -> Unit,
    private val pwd: MutableState<String>,
    private val errorMsg: MutableState<String>,
    private val submitting: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        if (disableAccountPwdValue(pwd).isBlank()) {
            setDisableAccountError(errorMsg, "请输入当前密码")
            return
        }
        setDisableAccountSubmitting(submitting, true)
        setDisableAccountError(errorMsg, "")
        onSubmit(
            disableAccountPwdValue(pwd),
            DisableAccountResultHandler(submitting, errorMsg),
        )
    }
}
