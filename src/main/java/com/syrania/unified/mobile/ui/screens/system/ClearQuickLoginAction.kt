/*
 * Zero-argument callback that, when invoked, launches a coroutine which clears the saved
 * quick-login credential, empties the shared phone state, then shows a short confirmation toast.
 */
package com.syrania.unified.mobile.ui.screens.system

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.local.TokenStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class ClearQuickLoginAction(
    private val scope: CoroutineScope,
    private val context: Context,
    private val savedPhone: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            TokenStore.clearSavedCredential()
            // Runs after the store call, so the phone field empties only once credential clearing
            // has returned.
            savedPhone.value = ""
            Toast.makeText(context, "已清除本机快速登录", Toast.LENGTH_SHORT).show()
        }
    }
}
