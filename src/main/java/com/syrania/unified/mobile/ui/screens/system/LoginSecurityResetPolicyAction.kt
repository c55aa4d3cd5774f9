/*
 * Restores the default login policy by clearing the stored policy, reloading it and showing a
 * toast.
 */
package com.syrania.unified.mobile.ui.screens.system

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.syrania.unified.mobile.data.local.LoginSecurityPolicy
import com.syrania.unified.mobile.data.local.LoginSecurityPolicyStore

internal class LoginSecurityResetPolicyAction(
    private val ctx: Context,
    private val localPolicy: MutableState<LoginSecurityPolicy>
) : () -> Unit {
    override fun invoke() {
        // Clearing first means the following load finds nothing saved, so the state gets whatever
        // load returns for an empty store.
        LoginSecurityPolicyStore.clear()
        localPolicy.value = LoginSecurityPolicyStore.load()
        Toast.makeText(ctx, "已恢复默认登录策略预案", Toast.LENGTH_SHORT).show()
    }
}
