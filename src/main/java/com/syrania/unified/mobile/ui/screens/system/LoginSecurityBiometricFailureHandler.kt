/*
 * Failure callback for the biometric prompt that logs a failed verification using the message it
 * receives and shows a short toast.
 */
package com.syrania.unified.mobile.ui.screens.system

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.syrania.unified.mobile.data.local.BiometricVerifyRecord

internal class LoginSecurityBiometricFailureHandler(
    private val ctx: Context,
    private val deviceLabel: String,
    private val name: State<String>,
    private val savedPhone: MutableState<String>,
    private val biometricRecords: MutableState<List<BiometricVerifyRecord>>
) : (String) -> Unit {
    override fun invoke(msg: String) {
        // If the prompt's message is blank, a fixed fallback reason is used, so the reason passed
        // on is never blank.
        recordLoginBiometricVerification(
            deviceLabel,
            name,
            savedPhone,
            biometricRecords,
            "failed",
            msg.ifBlank { "系统生物识别验证未通过" }
        )
        Toast.makeText(ctx, "二次验证未通过", Toast.LENGTH_SHORT).show()
    }
}
