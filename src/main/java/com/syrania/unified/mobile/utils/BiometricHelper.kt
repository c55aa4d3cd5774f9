/*
 * Offers biometric quick login on top of androidx.biometric: canUse checks whether strong or weak
 * biometrics are usable, and authenticate shows a system prompt limited to that same authenticator
 * mask, so PIN or pattern credentials are excluded in both. Results reach the caller's callbacks
 * on the main thread.
 */
package com.syrania.unified.mobile.utils

import android.content.Context

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

/** 生物识别（指纹/人脸）快速登录辅助。 */
object BiometricHelper {

    /**
     * Returns true only when canAuthenticate gives BIOMETRIC_SUCCESS, so missing hardware or no
     * enrolled biometric yields false.
     */
    fun canUse(ctx: Context): Boolean {
        val mgr = BiometricManager.from(ctx)
        // BIOMETRIC_STRONG/WEAK = 生物识别（不含设备凭证）
        return mgr.canAuthenticate(
            BiometricManager.Authenticators.BIOMETRIC_STRONG or
                BiometricManager.Authenticators.BIOMETRIC_WEAK
        ) == BiometricManager.BIOMETRIC_SUCCESS
    }

    fun authenticate(
        activity: FragmentActivity,
        title: String = "星桥 · 安全验证",
        subtitle: String = "使用指纹或人脸快速登录",
        negativeText: String = "用密码",
        onSuccess: () -> Unit,
        onFailure: (String) -> Unit
    ) {
        val prompt = BiometricPrompt(
            activity, ContextCompat.getMainExecutor(activity),
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) = onSuccess()
                // Errors include tapping the negative button or cancelling, so onFailure also
                // covers the switch to password login; a single unmatched scan goes to
                // onAuthenticationFailed, which is not overridden, and the prompt stays open.
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) = onFailure(errString.toString())
            }
        )
        val info = BiometricPrompt.PromptInfo.Builder()
            .setTitle(title).setSubtitle(subtitle)
            .setNegativeButtonText(negativeText)
            // 仅允许生物识别；取消按钮回到密码登录
            .setAllowedAuthenticators(
                BiometricManager.Authenticators.BIOMETRIC_STRONG or
                    BiometricManager.Authenticators.BIOMETRIC_WEAK
            )
            .build()
        prompt.authenticate(info)
    }
}
