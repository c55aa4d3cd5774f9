/*
 * Requests an SMS code. When the response code is 0, it starts a 60-second resend countdown and
 * may auto-fill a code returned by the server. Failures and exceptions only set error and clear
 * smsSending.
 */
package com.syrania.unified.mobile.ui.screens.login

import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.api.SmsCodeReq

internal suspend fun LoginViewModel.sendSmsCodeBody(phone: String, brand: String?) {
    try {
        val resp = NetworkModule.authApi.smsCode(
            SmsCodeReq(phone = phone, brand = brand)
        )
        if (resp.code == 0) {
            // A blank devCode counts as absent, so the tip falls back to the server's tip and then
            // to the default text.
            val devCode = resp.devCode?.takeIf { it.isNotBlank() }
            setState { it.copy(
                smsSending = false,
                smsCountdown = 60,
                autoFillCode = devCode,
                smsTip = when {
                    devCode != null -> "验证码已自动填入: $devCode"
                    !resp.tip.isNullOrBlank() -> resp.tip
                    else -> "验证码已发送, 请注意查收短信"
                }
            ) }
            // The countdown starts only after smsCountdown has been set to 60.
            startCountdown()
        } else {
            // Any nonzero code counts as failure.
            setState { it.copy(error = resp.msg ?: "验证码发送失败", smsSending = false) }
        }
    } catch (e: Exception) {
        setState { it.copy(error = "网络错误: ${e.message}", smsSending = false) }
    }
}
