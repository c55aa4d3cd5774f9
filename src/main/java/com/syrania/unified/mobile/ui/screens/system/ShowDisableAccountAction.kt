/*
 * Invoking it sets the shared showDisableAccount state to true, which DisableAccountAction resets
 * to false after a successful disable.
 */
package com.syrania.unified.mobile.ui.screens.system

import androidx.compose.runtime.MutableState

/** 打开停用账号确认弹窗。 */
internal class ShowDisableAccountAction(
    private val showDisableAccount: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showDisableAccount.value = true
    }
}
