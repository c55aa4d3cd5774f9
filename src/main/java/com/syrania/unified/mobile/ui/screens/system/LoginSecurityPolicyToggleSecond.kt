/*
 * Switch handler for the policy flag that requires biometrics for sensitive actions.
 */
package com.syrania.unified.mobile.ui.screens.system

import com.syrania.unified.mobile.data.local.LoginSecurityPolicyStore
import androidx.compose.runtime.MutableState

import com.syrania.unified.mobile.data.local.LoginSecurityPolicy

internal class LoginSecurityPolicyToggleSecond(
    private val localPolicy: MutableState<LoginSecurityPolicy>
) : (Boolean) -> Unit {
    override fun invoke(v: Boolean) {
        // Copies the current policy with only this flag changed, saves it, and keeps the policy
        // that save returns.
        localPolicy.value = LoginSecurityPolicyStore.save(localPolicy.value.copy(requireBiometricForSensitive = v))
    }
}
