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
        if (resp.token.isNullOrEmpty()) {
            setState { it.copy(isLoading = false, error = resp.error ?: "合作商登录失败") }
            return
        }
        TokenStore.saveLogin(
            token = resp.token,
            uid = (resp.uid ?: 0L).toString(),
            nickname = resp.companyName ?: resp.nickname ?: "合作商工作台",
            group = "partner",
            phone = phone
        )
        TokenStore.saveCredential(phone, password)
        setState { it.copy(isLoading = false, isLoginSuccess = true) }
    } catch (e: Exception) {
        setState { it.copy(isLoading = false, error = "网络错误: ${e.message}") }
    }
}
