/*
 * Signs a partner in with phone, password and code, then either stores the session or reports the
 * failure through LoginViewModel state. Every outcome, including an exception, sets loading to
 * false. On success the token, profile and credentials are saved before success is set to true.
 */
package com.syrania.unified.mobile.ui.screens.login

import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.api.PartnerLoginReq
import com.syrania.unified.mobile.data.local.TokenStore

internal suspend fun LoginViewModel.partnerLoginBody(
    phone: String,
    password: String,
    code: String
) {
    try {
        val resp = NetworkModule.authApi.partnerLogin(
            PartnerLoginReq(
                phone.trim(),
                password,
                code.trim(),
                "syrania"
            )
        )
        // A null or empty token counts as failure even when the server sent no error text; in that
        // case the fixed fallback message is shown.
        if (resp.token.isNullOrEmpty()) {
            setState { it.copy(loading = false, error = resp.error ?: "合作商登录失败") }
            return
        }
        // A missing uid is stored as "0". The display name tries the company name first, then the
        // nickname, then a fixed label.
        TokenStore.saveLogin(
            token = resp.token,
            userId = (resp.uid ?: 0L).toString(),
            userName = resp.companyName ?: resp.nickname ?: "合作商工作台",
            role = "partner",
            phone = phone
        )
        TokenStore.saveCredential(phone, password)
        setState { it.copy(loading = false, success = true) }
    } catch (e: Exception) {
        setState { it.copy(loading = false, error = "网络错误: ${e.message}") }
    }
}
