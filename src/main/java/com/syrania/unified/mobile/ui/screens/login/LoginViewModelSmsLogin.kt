/*
 * Logs in with a phone and an SMS code and saves the token and profile on success. Unlike partner
 * login, role is stored as empty and no credential is saved. Certain failure messages also set
 * switchToPassword so that the screen can change login mode.
 */
package com.syrania.unified.mobile.ui.screens.login

import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.api.SmsLoginReq
import com.syrania.unified.mobile.data.local.TokenStore

internal suspend fun LoginViewModel.smsLoginBody(phone: String, code: String) {
    try {
        val resp = NetworkModule.authApi.smsLogin(
            SmsLoginReq(phone = phone, code = code.trim(), brand = "syrania")
        )
        // A null or empty token is treated as failure, whether or not error text is present.
        if (resp.token.isNullOrEmpty()) {
            val msg = resp.error ?: "验证码登录失败"
            // 后端提示为管理员账号时, 引导改用账号密码登录, 而不是显示后端原话.
            val isStaffError = msg.contains("管理员") ||
                msg.contains("账号密码") ||
                msg.contains("管理后台")
            // For example, a message containing "管理后台" shows the fixed prompt with
            // switchToPassword set to true, while any other message is shown as sent with
            // switchToPassword set to false.
            setState {
                it.copy(
                    loading = false,
                    error = if (isStaffError) "管理员请用账号密码登录" else msg,
                    switchToPassword = isStaffError
                )
            }
            return
        }
        // A missing uid becomes "0" and a missing nickname becomes an empty name. The phone is
        // stored as passed in.
        TokenStore.saveLogin(
            token = resp.token,
            userId = (resp.uid ?: 0L).toString(),
            userName = resp.nickname ?: "",
            role = "",
            phone = phone
        )
        setState { it.copy(loading = false, success = true) }
    } catch (e: Exception) {
        setState { it.copy(loading = false, error = "网络错误: ${e.message}") }
    }
}
