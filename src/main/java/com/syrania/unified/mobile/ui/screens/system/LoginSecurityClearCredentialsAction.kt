/*
 * Removes the saved quick-login credential from TokenStore and blanks the remembered phone number
 * shown on screen.
 */
package com.syrania.unified.mobile.ui.screens.system

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.syrania.unified.mobile.data.local.TokenStore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LoginSecurityClearCredentialsAction(
    private val scope: CoroutineScope,
    private val ctx: Context,
    private val savedPhone: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // Inside the launched coroutine, the phone is blanked and the toast is shown only after
        // clearSavedCredential returns.
        scope.launch {
            TokenStore.clearSavedCredential()
            savedPhone.value = ""
            Toast.makeText(ctx, "已清除快速登录凭据", Toast.LENGTH_SHORT).show()
        }
    }
}
