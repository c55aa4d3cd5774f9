/*
 * Opens the change-password dialog by setting its visibility flag to true. Nothing here sets the
 * flag back.
 */
package com.syrania.unified.mobile.ui.screens.system

import androidx.compose.runtime.MutableState

internal class LoginSecurityShowChangePasswordAction(
    private val showChangePwd: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showChangePwd.value = true
    }
}
