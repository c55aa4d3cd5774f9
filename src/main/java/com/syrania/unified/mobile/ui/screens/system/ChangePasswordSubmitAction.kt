/*
 * Validates the change-password form and, only if every check passes, marks it submitting and
 * passes both passwords to onSubmit. Checks run in a fixed order and stop at the first failure,
 * which writes its message to errorMsg. onSubmit also receives a ChangePasswordResultHandler that
 * later turns submitting off and shows the returned message.
 */
package com.syrania.unified.mobile.ui.screens.system

import androidx.compose.runtime.MutableState

@Suppress("ReturnCount")
internal class ChangePasswordSubmitAction(
    private val newPwdValid: Boolean,
    private val onSubmit: (String, String, (String) -> Unit) -> Unit,
    private val oldPwd: MutableState<String>,
    private val errorMsg: MutableState<String>,
    private val newPwd: MutableState<String>,
    private val confirmPwd: MutableState<String>,
    private val submitting: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        if (oldPwd.value.isBlank()) {
            errorMsg.value = "请输入原密码"
            return
        }
        // newPwdValid is captured when this object is built, so the check uses whatever validity
        // held then, not the current newPwd text.
        if (!newPwdValid) {
            errorMsg.value = "新密码至少 8 位且需包含字母和数字"
            return
        }
        if (newPwd.value != confirmPwd.value) {
            errorMsg.value = "两次输入的新密码不一致"
            return
        }
        if (newPwd.value == oldPwd.value) {
            errorMsg.value = "新密码不能与原密码相同"
            return
        }
        // The error is cleared before onSubmit runs, so a handler that completes during the call
        // still leaves its own message visible.
        submitting.value = true
        errorMsg.value = ""
        onSubmit(
            oldPwd.value,
            newPwd.value,
            ChangePasswordResultHandler(submitting, errorMsg),
        )
    }
}
