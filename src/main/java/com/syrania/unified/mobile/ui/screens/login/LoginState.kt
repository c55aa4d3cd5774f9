package com.syrania.unified.mobile.ui.screens.login

/** 登录页面对外暴露的状态。raw UI state，不含"渲染决策" */
data class LoginState(
    val loading: Boolean = false,
    val success: Boolean = false,
    val error: String? = null,
    val smsSending: Boolean = false,
    val smsCountdown: Int = 0,
    val smsTip: String? = null,
    val autoFillCode: String? = null,
    val switchToPassword: Boolean = false,
)
