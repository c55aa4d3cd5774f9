package com.syrania.unified.mobile.ui.screens.system

import androidx.compose.runtime.MutableState

import com.syrania.unified.mobile.data.local.LoginSecurityPolicy

internal class LoginSecurityPolicyToggleFirst(
    private val localPolicy: MutableState<LoginSecurityPolicy>
) : (Boolean) -> Unit {
    override fun invoke(v: Boolean) {
        saveLoginLocalPolicy(
            localPolicy,
            getLoginLocalPolicy(localPolicy).copy(restoreControlledCredential = v)
        )
    }
}
