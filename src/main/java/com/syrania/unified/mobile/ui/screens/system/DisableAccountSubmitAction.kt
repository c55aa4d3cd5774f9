/*
 * Blocks submission when the current password is blank, writing an error and sending nothing.
 * Otherwise it marks the form submitting, clears the error and passes the password to onSubmit
 * with a handler that ends submission.
 */
package com.syrania.unified.mobile.ui.screens.system

import androidx.compose.runtime.MutableState

internal class DisableAccountSubmitAction(
    private val onSubmit: (String, (String) -> Unit) -> Unit,
    private val pwd: MutableState<String>,
    private val errorMsg: MutableState<String>,
    private val submitting: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        if (pwd.value.isBlank()) {
            errorMsg.value = "请输入当前密码"
            return
        }
        submitting.value = true
        errorMsg.value = ""
        onSubmit(
            pwd.value,
            DisableAccountResultHandler(submitting, errorMsg),
        )
    }
}
